/*
 * With characteristic value encryption switched on, checks that the generated
 * PipeCharacteristicImpl keeps its value through getDbValue and setDbValue: a value set in plain
 * is held encrypted once stored, and an encrypted value given to another instance reads back in
 * plain.
 */
package oracle.communications.tools.entityc;

import static oracle.communications.tools.entityc.GeneratedSources.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oracle.communications.inventory.api.entity.common.CharValue;
import oracle.communications.platform.persistence.impl.PersistenceManagerBean;
import oracle.communications.platform.persistence.impl.PersistentObject;

/**
 * Runs in a JVM of its own: the settings are read once per class load.
 */
public class EncryptCharacteristicValueTest
{
    static
    {
        // Runs when the class loads, before GeneratedSources runs the compiler that reads the
        // setting.
        GeneratedSources.settings("poms.encryptCharacteristicValue=true");
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void passwordValueIsStoredEncryptedAndReadInPlain()
        throws Exception
    {
        GeneratedSources generated = new GeneratedSources(temp.getRoot());
        assertTrue(generated.source("PipeCharacteristicImpl").contains("@OverrideAccessor(getter=\"getDbValue\", setter=\"setDbValue\")"));

        CharValue password = (CharValue) generated.newInstance("PipeCharacteristicImpl");
        // The first flag marks the specification as a password type; the second, entity reference,
        // is off.
        password.setCharacteristicSpecification(GeneratedSources.spec(true, false));
        call(password, "setValue", "secret");
        // The stored form is checked only after makePersistent, which runs the generated
        // prePersist and marks the object no longer new.
        new PersistenceManagerBean().makePersistent((PersistentObject) password);
        Object stored = call(password, "getDbValue");
        assertNotEquals("secret", stored);
        // The same instance still reads its value in plain.
        assertEquals("secret", password.getValue());

        // A stored value read back by another instance is decrypted.
        CharValue loaded = (CharValue) generated.newInstance("PipeCharacteristicImpl");
        loaded.setCharacteristicSpecification(GeneratedSources.spec(true, false));
        new PersistenceManagerBean().makePersistent((PersistentObject) loaded);
        // The encrypted text was made in this JVM, and SecurableObjectHolder keeps one static key
        // for the life of the JVM, so decryption here can succeed.
        call(loaded, "setDbValue", stored);
        assertEquals("secret", loaded.getValue());
    }
}
