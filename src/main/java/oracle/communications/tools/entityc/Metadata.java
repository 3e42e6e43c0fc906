/*
 * Keeps every parsed entity by schema type for the compiler, the generator and each EntityDef;
 * getEntities returns a new list in parse order.
 */
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every entity known to one compilation, by schema type, and the compiler configuration.
 */
public class Metadata
{
    /**
     * A repeated type keeps its first position but holds the newer definition.
     */
    private Map<String, EntityDef> entities = new LinkedHashMap<String, EntityDef>();
    /**
     * Creating it first loads Configuration's settings file, if not already loaded.
     */
    private Configuration compilerConfiguration = new Configuration();

    public void addEntity(String schemaType, EntityDef def)
    {
        entities.put(schemaType, def);
    }

    public EntityDef getEntity(String schemaType)
    {
        return entities.get(schemaType);
    }

    public List<EntityDef> getEntities()
    {
        return new ArrayList<EntityDef>(entities.values());
    }

    public Configuration getCompilerConfiguration()
    {
        return compilerConfiguration;
    }
}
