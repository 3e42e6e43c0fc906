/*
 * With entity references enabled, checks that a generated characteristic value whose specification
 * marks it as an entity reference treats its value as an OID and resolves it through the
 * persistence manager to the stored object.
 */
package oracle.communications.tools.entityc;

import static oracle.communications.tools.entityc.GeneratedSources.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.PersistentObject;

/**
 * Runs in a JVM of its own: the listener reads entityc.properties once per class load.
 */
public class EntityReferenceTest
{
    static
    {
        // Set when the class loads, before GeneratedSources runs the compiler that reads it.
        GeneratedSources.settings("poms.coreCapabilityListener.entityReferenceEnabled=true");
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void characteristicValueReferencesAStoredEntity()
        throws Exception
    {
        GeneratedSources generated = new GeneratedSources(temp.getRoot());
        assertTrue(generated.source("PipeCharacteristicImpl").contains("charSpec.getIsEntityReference()"));

        PersistentObject pipe = (PersistentObject) generated.newInstance("PipeImpl");
        // PersistenceManagerBean keeps the object in a static map under this OID, of the form
        // PipeImpl-number.
        String oid = new PersistenceManagerBean().makePersistent(pipe);
        CharValue link = (CharValue) generated.newInstance("PipeCharacteristicImpl");
        // Entity reference on, password type off.
        link.setCharacteristicSpecification(GeneratedSources.spec(false, true));
        call(link, "setValue", oid);

        // The very object stored comes back, since the manager hands back what it put in its map.
        assertSame(pipe, link.getReferencedEntity());
        assertEquals(oid, link.getReferencedEntityOID());
    }
}
