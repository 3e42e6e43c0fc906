package oracle.communications.tools.entityc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the compiler settings file, entityc.properties.
 */
public class ConfigurationGenerator
{
    public static final String PROPERTIES_FILE = "entityc.properties";

    /**
     * Loads the file named by the system property entityc.properties, else the entityc.properties
     * of the working directory. With no such file the properties are empty.
     */
    public static Properties loadProperties()
        throws IOException
    {
        Properties props = new Properties();
        File file = new File(System.getProperty(PROPERTIES_FILE, PROPERTIES_FILE));
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
        }
        return props;
    }
}
