package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entity of an entity definition file: its schema type, Java interface, fields, relationships,
 * methods and the capabilities that listeners recorded on it. A declared entity is written by
 * the generator; an undeclared one only names the interface of a type written elsewhere.
 */
public class EntityDef
{
    private Metadata metadata;
    private String name;
    private String schemaType;
    private String javaInterface;
    private String tableName;
    private String version;
    private String extendsType;
    private EntityDef extendsEntity;
    private boolean declared = true;
    private boolean searchable = false;
    private List<String> superinterfaces = new ArrayList<String>();
    private List<AttributeDef> attributes = new ArrayList<AttributeDef>();
    private List<RelationshipDef> relationships = new ArrayList<RelationshipDef>();
    private List<MethodDef> methods = new ArrayList<MethodDef>();
    private List<FetchGroupDef> fetchGroups = new ArrayList<FetchGroupDef>();
    private Map<String, Object> capabilities = new LinkedHashMap<String, Object>();

    public void setMetadata(Metadata metadata)
    {
        this.metadata = metadata;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getSchemaType()
    {
        return schemaType;
    }

    public void setSchemaType(String schemaType)
    {
        this.schemaType = schemaType;
    }

    public String getJavaInterface()
    {
        return javaInterface;
    }

    public void setJavaInterface(String javaInterface)
    {
        this.javaInterface = javaInterface;
    }

    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * The schema type of the entity this one extends, or null.
     */
    public String getExtends()
    {
        return extendsType;
    }

    public void setExtends(String extendsType)
    {
        this.extendsType = extendsType;
    }

    public EntityDef getExtendsEntity()
    {
        return extendsEntity;
    }

    public void setExtendsEntity(EntityDef extendsEntity)
    {
        this.extendsEntity = extendsEntity;
    }

    public boolean isDeclared()
    {
        return declared;
    }

    public void setDeclared(boolean declared)
    {
        this.declared = declared;
    }

    public void setSearchable(boolean searchable)
    {
        this.searchable = searchable;
    }

    /**
     * The interfaces the generated interface extends, in the order they were added.
     */
    public List<String> getSuperinterfaces()
    {
        return superinterfaces;
    }

    public List<AttributeDef> getAttributes()
    {
        return attributes;
    }

    public List<RelationshipDef> getRelationships()
    {
        return relationships;
    }

    public List<MethodDef> getMethods()
    {
        return methods;
    }

    public List<FetchGroupDef> getFetchGroups()
    {
        return fetchGroups;
    }

    /**
     * Capability name to the value its listener recorded, in the order they were recorded.
     */
    public Map<String, Object> getCapabilities()
    {
        return capabilities;
    }

    public Object getCapability(String name)
    {
        return capabilities.get(name);
    }

    /**
     * True when the capability is the one of the entity this one extends, so its implementation
     * is already in the parent's class.
     */
    public boolean inheritCapability(String name)
    {
        return extendsEntity != null && getCapability(name) != null
            && getCapability(name) == extendsEntity.getCapability(name);
    }

    /**
     * @return the relationship of that name, or null
     */
    public RelationshipDef getRelationship(String name)
    {
        for (RelationshipDef relationship : relationships)
        {
            if (name.equals(relationship.getName()))
            {
                return relationship;
            }
        }
        return null;
    }

    /**
     * @return the method of that name, or null
     */
    public MethodDef getMethod(String name)
    {
        for (MethodDef method : methods)
        {
            if (name.equals(method.getName()))
            {
                return method;
            }
        }
        return null;
    }
}
