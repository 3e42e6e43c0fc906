/*
 * Checks the compiler end to end, on the example and on small inline files. The generated owners
 * PipeImpl and TrailPipeImpl make fresh characteristic instances and keep a name-keyed map in step
 * with their characteristic set. A file whose characteristic owner has no specification makes run
 * return 1. Characteristic entities take a versioned or business interaction capability from their
 * owner, with HIDE visibility, and a plain owner's characteristic gets none.
 */
package oracle.communications.tools.entityc;

import static oracle.communications.tools.entityc.GeneratedSources.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.inventory.api.entity.common.CharacteristicExtensible;
import oracle.communications.inventory.tools.persistence.BiCapabilityListener;

public class EntityCompilerTest
{
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    @SuppressWarnings("unchecked")
    public void generatedOwnerMakesCharacteristicsAndKeepsTheMapInStep()
        throws Exception
    {
        GeneratedSources generated = new GeneratedSources(temp.getRoot());
        // The owner and the entity extending it must behave alike, since TrailPipeImpl reuses the
        // owner's implementation.
        for (String owner : new String[] { "PipeImpl", "TrailPipeImpl" })
        {
            CharacteristicExtensible<CharValue> pipe = (CharacteristicExtensible<CharValue>) generated.newInstance(owner);
            CharValue speed = pipe.makeCharacteristicInstance();
            assertEquals(GeneratedSources.PACKAGE + "PipeCharacteristicImpl", speed.getClass().getName());
            // Each call gives a new PipeCharacteristicImpl rather than a shared one.
            assertNotSame(speed, pipe.makeCharacteristicInstance());
            call(speed, "setName", "speed");

            Map<String, CharValue> map = (Map<String, CharValue>) call(pipe, "getCharacteristicMap");
            // Changes made through the map reach the characteristic set.
            map.put("speed", speed);
            assertEquals(Set.of(speed), pipe.getCharacteristics());
            map.remove("speed");
            assertTrue(pipe.getCharacteristics().isEmpty());

            pipe.getCharacteristics().add(speed);
            // The other way round does not hold: adding straight to the set leaves the map without
            // the entry until resetCharacteristicMap rebuilds it from the set.
            assertNull(map.get("speed"));
            call(pipe, "resetCharacteristicMap");
            assertEquals(speed, ((Map<String, CharValue>) call(pipe, "getCharacteristicMap")).get("speed"));
        }
        // The extending entity reuses the owner's implementation; its interface still declares it.
        assertFalse(generated.source("TrailPipeImpl").contains("makeCharacteristicInstance"));
        // The trailing semicolon shows an abstract declaration in the interface rather than a
        // body.
        assertTrue(generated.source("TrailPipe").contains("makeCharacteristicInstance();"));
    }

    @Test
    public void badEntityFileEndsWithAnError()
        throws Exception
    {
        File xml = temp.newFile("bad.xml");
        // The owner has neither a specification relationship nor a getSpecification method, which
        // the listener refuses; run reports that as exit code 1 rather than throwing.
        Files.writeString(xml.toPath(), "<package><entity type='inv:Pipe' interface='a.Pipe'>"
            + "<characteristic><characteristicName name='inv:PipeChar' interface='a.PipeChar'/></characteristic>"
            + "</entity></package>");
        assertEquals(1, EntityCompiler.run(new String[] { xml.getPath(), temp.newFolder().getPath() }));
    }

    @Test
    public void characteristicFollowsVersionedOrBusinessInteractionOwner()
        throws Exception
    {
        File xml = temp.newFile("versioned.xml");
        // Three owners, each with a specification relationship, that differ only in their
        // capability element.
        Files.writeString(xml.toPath(), "<package>"
            + owner("Versioned", "<versioned keepHistory='true'/>")
            + owner("Interaction", "<businessInteraction/>")
            + owner("Plain", "")
            + "</package>");
        // parse gives the Metadata of the file, where each owner's characteristic is registered as
        // inv: followed by the owner name and Char.
        Metadata metadata = new EntityCompiler().parse(xml);
        // The listener reads capabilities off any EntityDef, so a fresh one can inspect entities
        // made by the compiler.
        BiCapabilityListener bi = new BiCapabilityListener();

        EntityDef versionedChar = metadata.getEntity("inv:VersionedChar");
        assertTrue(bi.isVersioned(versionedChar));
        // keepHistory='true' on the owner carries through to its characteristic.
        assertTrue(bi.isKeepHistory(versionedChar));
        assertEquals("HIDE", bi.getVersionDef(versionedChar).getVisibility());

        EntityDef interactionChar = metadata.getEntity("inv:InteractionChar");
        assertTrue(bi.isBusinessInteractionEnabled(interactionChar));
        // The businessInteraction element has no keepHistory attribute, so no history is kept.
        assertFalse(bi.isKeepHistory(interactionChar));
        assertEquals("HIDE", bi.getVersionDef(interactionChar).getVisibility());

        // A plain owner gives its characteristic no version def at all.
        assertNull(bi.getVersionDef(metadata.getEntity("inv:PlainChar")));
    }

    private static String owner(String name, String capability)
    {
        // The relationship named specification satisfies the listener's check; the characteristic
        // is named after the owner with Char appended.
        return "<entity type='inv:" + name + "' interface='a." + name + "'>" + capability
            + "<relationship name='specification' type='inv:Spec'/>"
            + "<characteristic><characteristicName name='inv:" + name + "Char' interface='a." + name + "Char'/></characteristic>"
            + "</entity>";
    }
}
