package oracle.communications.tools.entityc;

/**
 * A reference from one entity to another, by the other's schema type. A relationship with a
 * collection type holds a set of the other entity.
 */
public class RelationshipDef
{
    private String name;
    private String collectionType;
    private String schemaType;
    private String javaInterface;
    private String attribute;
    private boolean dependent = false;
    private boolean inverse = false;
    private RelationshipDef otherSide;
    private EntityDef otherEntity;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getCollectionType()
    {
        return collectionType;
    }

    public void setCollectionType(String collectionType)
    {
        this.collectionType = collectionType;
    }

    public String getSchemaType()
    {
        return schemaType;
    }

    public void setSchemaType(String schemaType)
    {
        this.schemaType = schemaType;
    }

    /**
     * The Java interface of the other entity when it is given here; null to take it from the
     * entity registered under the schema type.
     */
    public String getJavaInterface()
    {
        return javaInterface;
    }

    public void setJavaInterface(String javaInterface)
    {
        this.javaInterface = javaInterface;
    }

    /**
     * The name of the relationship on the other entity that this one mirrors.
     */
    public String getAttribute()
    {
        return attribute;
    }

    public void setAttribute(String attribute)
    {
        this.attribute = attribute;
    }

    public void setDependent(boolean dependent)
    {
        this.dependent = dependent;
    }

    public void setInverse(boolean inverse)
    {
        this.inverse = inverse;
    }

    public RelationshipDef getOtherSide()
    {
        return otherSide;
    }

    public void setOtherSide(RelationshipDef otherSide)
    {
        this.otherSide = otherSide;
    }

    public EntityDef getOtherEntity()
    {
        return otherEntity;
    }

    public void setOtherEntity(EntityDef otherEntity)
    {
        this.otherEntity = otherEntity;
    }
}
