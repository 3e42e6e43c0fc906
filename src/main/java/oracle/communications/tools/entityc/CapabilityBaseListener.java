package oracle.communications.tools.entityc;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A capability listener reads the capability elements of an entity definition and adds its
 * parts to the generated sources. Every hook does nothing here; a listener overrides those it
 * needs, and checks the capability name it is called with.
 */
public abstract class CapabilityBaseListener
{
    private Metadata metadata;

    public Metadata getMetadata()
    {
        return metadata;
    }

    public void setMetadata(Metadata metadata)
    {
        this.metadata = metadata;
    }

    /**
     * Called with every child element of an entity that is not an attribute, relationship or
     * method.
     */
    public void parseCapability(EntityDef def, Element n)
        throws SemanticError
    {
    }

    /**
     * Writes fields into the class of an entity that has the capability.
     */
    public void pluginAttributes(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
    }

    /**
     * Writes methods into the class of an entity that has the capability.
     */
    public void pluginMethods(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
    }

    /**
     * Writes method declarations into the interface of an entity that has the capability.
     */
    public void pluginMethodsForInterface(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
    }

    /**
     * Writes statements into the pre-persist method of every generated class.
     */
    public void pluginDefaultPrePersist(PrintWriter pw, EntityDef def)
    {
    }

    /**
     * Called for an attribute this listener is attached to.
     *
     * @return true when the listener wrote the getter, so the default one is not written
     */
    public boolean overwriteGetter(EntityGenerator generator, PrintWriter pw, EntityDef e, AttributeDef attributeDef, String capName)
    {
        return false;
    }

    /**
     * Called for an attribute this listener is attached to.
     *
     * @return true when the listener wrote the setter, so the default one is not written
     */
    public boolean overwriteSetter(EntityGenerator generator, PrintWriter pw, EntityDef e, AttributeDef attributeDef, String capName)
    {
        return false;
    }

    /**
     * Writes a private field declaration, with its initial value when one is given.
     */
    protected void writeJavaAttribute(PrintWriter pw, String type, String name, String initialValue, boolean isFinal)
    {
        pw.println("    private " + (isFinal ? "final " : "") + type + " " + name
            + (initialValue != null ? " = " + initialValue : "") + ";");
    }
}
