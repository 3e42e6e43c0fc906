package oracle.communications.tools.entityc;

import java.util.Properties;

/**
 * Compiler settings read from entityc.properties once per class load.
 */
public class Configuration
{
    /**
     * When true, generated characteristic values are encrypted before they are stored.
     */
    public static boolean encryptCharacteristicValue = false;

    static
    {
        try
        {
            Properties props = ConfigurationGenerator.loadProperties();

            String encryptStr = props.getProperty("poms.encryptCharacteristicValue");

            // Only the case-insensitive text "true" enables encryption.
            if (encryptStr != null
                && "true".equalsIgnoreCase(encryptStr))
            {
                encryptCharacteristicValue = true;
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }
    }
}
