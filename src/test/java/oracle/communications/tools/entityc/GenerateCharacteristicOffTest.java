/*
 * With characteristic generation switched off, checks that the example compiles with no
 * characteristic entity written and no mention of Characteristic in the Pipe interface or in
 * PipeImpl.
 */
package oracle.communications.tools.entityc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs in a JVM of its own: the listener reads entityc.properties once per class load.
 */
public class GenerateCharacteristicOffTest
{
    static
    {
        GeneratedSources.settings("poms.coreCapabilityListener.generateCharacteristic=false");
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void noCharacteristicIsWritten()
        throws Exception
    {
        GeneratedSources generated = new GeneratedSources(temp.getRoot());
        // source gives null for a file that was not written.
        assertNull(generated.source("PipeCharacteristic"));
        assertFalse(generated.source("Pipe").contains("Characteristic"));
        assertFalse(generated.source("PipeImpl").contains("Characteristic"));
    }
}
