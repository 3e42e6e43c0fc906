/*
 * Holds one field of an entity for the generator. EntityCompiler sets only its name and Java type.
 * EntityGenerator prints its annotations and field declaration, and writes a getter and setter
 * unless the field is transient without the accessor flag. A listener attached to the attribute
 * may write either accessor itself.
 */
package oracle.communications.tools.entityc;

import java.util.ArrayList;
import java.util.List;

/**
 * A persistent (or transient) field of an entity, with its accessors. A capability listener
 * attached to the attribute may write the accessors itself.
 */
public class AttributeDef
{
    private String name;
    private String javaType;
    private long maxLength;
    private String columnDefinition;
    private String capability;
    /**
     * Asked through overwriteGetter and overwriteSetter, with capability passed as the capability
     * name; when null, the generator writes both plain accessors.
     */
    private CapabilityBaseListener capabilityListener;
    /**
     * Printed as given, one per line, above the field in the generated class; getAnnotations
     * returns this same list, so callers add to it directly.
     */
    private List<String> annotations = new ArrayList<String>();
    /**
     * Adds the transient modifier to the generated field, and drops the accessors unless
     * shouldHaveAccessorForTransientVariable is also set.
     */
    private boolean isTransient = false;
    private boolean hidden = false;
    /**
     * Read only for transient attributes: transient with this true gets accessors in the class,
     * and in the interface unless hidden.
     */
    private boolean shouldHaveAccessorForTransientVariable = false;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getJavaType()
    {
        return javaType;
    }

    public void setJavaType(String javaType)
    {
        this.javaType = javaType;
    }

    public void setMaxLength(long maxLength)
    {
        this.maxLength = maxLength;
    }

    public void setColumnDefinition(String columnDefinition)
    {
        this.columnDefinition = columnDefinition;
    }

    public String getCapability()
    {
        return capability;
    }

    public void setCapability(String capability)
    {
        this.capability = capability;
    }

    public CapabilityBaseListener getCapabilityListener()
    {
        return capabilityListener;
    }

    public void setCapabilityListener(CapabilityBaseListener capabilityListener)
    {
        this.capabilityListener = capabilityListener;
    }

    public List<String> getAnnotations()
    {
        return annotations;
    }

    public boolean isTransient()
    {
        return isTransient;
    }

    public void setTransient(boolean isTransient)
    {
        this.isTransient = isTransient;
    }

    /**
     * A hidden attribute is left out of the generated interface.
     */
    public boolean isHidden()
    {
        return hidden;
    }

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public boolean isShouldHaveAccessorForTransientVariable()
    {
        return shouldHaveAccessorForTransientVariable;
    }

    public void setShouldHaveAccessorForTransientVariable(boolean shouldHaveAccessorForTransientVariable)
    {
        this.shouldHaveAccessorForTransientVariable = shouldHaveAccessorForTransientVariable;
    }
}
