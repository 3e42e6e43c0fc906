/*
 * Turns one EntityDef into two source files: an interface, then a class with the Impl suffix that
 * extends the parent's class or the persistence base class. Each file is written in a fixed order:
 * the entity's own attributes, relationships and methods, then parts from every listener for every
 * capability. The class also gets plain field accessors unless an attribute's listener writes
 * them, a clone method for Cloneable entities, and a prePersist that chains to the parent's and
 * lets each listener add statements. Relationship types are resolved against the Metadata, so
 * every referenced entity must already be parsed.
 */
package oracle.communications.tools.entityc;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Writes the Java interface and class of a declared entity, asking each capability listener for
 * its parts. The class of interface a.b.Foo is a.b.FooImpl.
 */
public class EntityGenerator
{
    /**
     * The superclass name is formed the same way from the parent's interface, e.g. a.b.Foo gives
     * a.b.FooImpl.
     */
    public static final String IMPL_SUFFIX = "Impl";
    private static final String BASE_CLASS = "oracle.communications.platform.persistence.impl.PersistentObject";
    /**
     * Matched by exact text in the superinterfaces, so a short name such as Cloneable gets no
     * generated clone.
     */
    private static final String CLONEABLE = "java.lang.Cloneable";

    private final Metadata metadata;
    private final List<CapabilityBaseListener> listeners;
    private final File outputFolder;

    public EntityGenerator(Metadata metadata, List<CapabilityBaseListener> listeners, File outputFolder)
    {
        this.metadata = metadata;
        this.listeners = listeners;
        this.outputFolder = outputFolder;
    }

    /**
     * The interface name that generated code uses for an entity's Java interface.
     */
    public static String getExternalInterface(Configuration configuration, String javaInterface)
    {
        // The configuration is not consulted; the name passes through unchanged.
        return javaInterface;
    }

    /**
     * Writes the interface and the class of the entity.
     *
     * @return the files written
     */
    public List<File> generate(EntityDef e)
        throws IOException, SemanticError
    {
        List<File> files = new ArrayList<File>();
        String iface = external(e.getJavaInterface());
        EntityDef parent = e.getExtendsEntity();

        PrintWriter pw = open(iface, files);
        List<String> supers = new ArrayList<String>();
        // The parent's interface comes first among the supertypes, then the extra ones in the
        // order they were added.
        if (parent != null)
        {
            supers.add(external(parent.getJavaInterface()));
        }
        supers.addAll(e.getSuperinterfaces());
        // With no supertypes the extends clause is left out, giving e.g. public interface Foo.
        pw.println("public interface " + simpleName(iface) + (supers.isEmpty() ? "" : " extends " + String.join(", ", supers)));
        pw.println("{");
        for (AttributeDef a : e.getAttributes())
        {
            // Hidden attributes still get their accessors in the class; only the interface leaves
            // them out.
            if (hasAccessors(a) && !a.isHidden())
            {
                pw.println("    public " + a.getJavaType() + " get" + capitalize(a.getName()) + "();");
                pw.println("    public void set" + capitalize(a.getName()) + "(" + a.getJavaType() + " " + a.getName() + ");");
            }
        }
        for (RelationshipDef r : e.getRelationships())
        {
            String type = relationshipType(e, r);
            pw.println("    public " + type + " get" + capitalize(r.getName()) + "();");
            pw.println("    public void set" + capitalize(r.getName()) + "(" + type + " " + r.getName() + ");");
        }
        for (MethodDef m : e.getMethods())
        {
            // Methods that skip the interface still get their body in the class below.
            if (!m.isSkipInterface())
            {
                pw.println("    public " + m.getSignature() + ";");
            }
        }
        // Every listener is called for every capability in recorded order, and each must pick out
        // the names it handles.
        for (Map.Entry<String, Object> cap : e.getCapabilities().entrySet())
        {
            for (CapabilityBaseListener listener : listeners)
            {
                listener.pluginMethodsForInterface(this, pw, e, cap.getKey(), cap.getValue());
            }
        }
        pw.println("}");
        pw.close();

        pw = open(iface + IMPL_SUFFIX, files);
        // Written on every class, after the package line that open printed.
        pw.println("import oracle.communications.platform.persistence.OverrideAccessor;");
        pw.println();
        String superClass = parent == null ? BASE_CLASS
            : external(parent.getJavaInterface()) + IMPL_SUFFIX;
        pw.println("public class " + simpleName(iface) + IMPL_SUFFIX + " extends " + superClass + " implements " + iface);
        pw.println("{");
        for (AttributeDef a : e.getAttributes())
        {
            for (String annotation : a.getAnnotations())
            {
                pw.println("    " + annotation);
            }
            // The annotations printed just above apply to this field; it has no initializer.
            pw.println("    private " + (a.isTransient() ? "transient " : "") + a.getJavaType() + " " + a.getName() + ";");
        }
        for (RelationshipDef r : e.getRelationships())
        {
            String type = relationshipType(e, r);
            // A collection relationship starts as a new instance of its collection type, e.g. type
            // C with target a.b.Bar gives new C<a.b.Bar>(); since the field is a java.util.Set, C
            // must be a Set for the output to compile. Single-valued ones start null.
            String init = r.getCollectionType() == null ? ""
                : " = new " + r.getCollectionType() + "<" + otherInterface(e, r) + ">()";
            pw.println("    private " + type + " " + r.getName() + init + ";");
        }
        for (Map.Entry<String, Object> cap : e.getCapabilities().entrySet())
        {
            for (CapabilityBaseListener listener : listeners)
            {
                listener.pluginAttributes(this, pw, e, cap.getKey(), cap.getValue());
            }
        }
        pw.println();
        for (AttributeDef a : e.getAttributes())
        {
            if (!hasAccessors(a))
            {
                continue;
            }
            // Getter and setter are decided separately, so a listener can replace the getter and
            // keep the default setter.
            CapabilityBaseListener listener = a.getCapabilityListener();
            if (listener == null || !listener.overwriteGetter(this, pw, e, a, a.getCapability()))
            {
                writeGetter(pw, a.getJavaType(), a.getName());
            }
            if (listener == null || !listener.overwriteSetter(this, pw, e, a, a.getCapability()))
            {
                writeSetter(pw, a.getJavaType(), a.getName());
            }
        }
        // Relationships always get plain accessors; no listener is asked.
        for (RelationshipDef r : e.getRelationships())
        {
            String type = relationshipType(e, r);
            writeGetter(pw, type, r.getName());
            writeSetter(pw, type, r.getName());
        }
        for (MethodDef m : e.getMethods())
        {
            // Signature and body are copied as given, so they must already be valid Java.
            pw.println("    public " + m.getSignature() + " {");
            pw.println("        " + m.getBody());
            pw.println("    }");
            pw.println();
        }
        if (e.getSuperinterfaces().contains(CLONEABLE))
        {
            pw.println("    public Object clone() {");
            pw.println("        try {");
            pw.println("            return super.clone();");
            pw.println("        }");
            pw.println("        catch (CloneNotSupportedException cnse) {");
            pw.println("            throw new java.lang.IllegalStateException(cnse);");
            pw.println("        }");
            pw.println("    }");
            pw.println();
        }
        // Always written, even empty; a child first calls the parent's prePersist, so the parent's
        // statements run before its own.
        pw.println("    public void prePersist() {");
        if (parent != null)
        {
            pw.println("        super.prePersist();");
        }
        // Unlike the capability hooks, called once per listener whatever capabilities the entity
        // has.
        for (CapabilityBaseListener listener : listeners)
        {
            listener.pluginDefaultPrePersist(pw, e);
        }
        pw.println("    }");
        // Capability methods come last, after prePersist.
        for (Map.Entry<String, Object> cap : e.getCapabilities().entrySet())
        {
            for (CapabilityBaseListener listener : listeners)
            {
                listener.pluginMethods(this, pw, e, cap.getKey(), cap.getValue());
            }
        }
        pw.println("}");
        pw.close();
        return files;
    }

    private String external(String javaInterface)
    {
        return getExternalInterface(metadata.getCompilerConfiguration(), javaInterface);
    }

    private PrintWriter open(String className, List<File> files)
        throws IOException
    {
        // The path follows the package, e.g. a.b.Foo under out becomes out/a/b/Foo.java; missing
        // folders are created and an existing file is truncated.
        File file = new File(outputFolder, className.replace('.', File.separatorChar) + ".java");
        file.getParentFile().mkdirs();
        files.add(file);
        PrintWriter pw = new PrintWriter(file, "UTF-8");
        int dot = className.lastIndexOf('.');
        // A name with no dot, or one starting with a dot, gets no package line.
        if (dot > 0)
        {
            pw.println("package " + className.substring(0, dot) + ";");
            pw.println();
        }
        return pw;
    }

    /* Transient attributes have accessors only when asked for. */
    private boolean hasAccessors(AttributeDef a)
    {
        // A persistent attribute always has accessors; a transient one only when
        // shouldHaveAccessorForTransientVariable is set.
        return !a.isTransient() || a.isShouldHaveAccessorForTransientVariable();
    }

    private String relationshipType(EntityDef e, RelationshipDef r)
        throws SemanticError
    {
        String other = otherInterface(e, r);
        // Collections always appear as java.util.Set of the other interface, whatever collection
        // type is named.
        return r.getCollectionType() == null ? other : "java.util.Set<" + other + ">";
    }

    private String otherInterface(EntityDef e, RelationshipDef r)
        throws SemanticError
    {
        // An interface named on the relationship takes precedence; otherwise the target entity
        // must be in the metadata, declared or not.
        if (r.getJavaInterface() != null)
        {
            return external(r.getJavaInterface());
        }
        EntityDef other = metadata.getEntity(r.getSchemaType());
        if (other == null)
        {
            throw new SemanticError("Relationship " + r.getName() + " of " + e.getSchemaType() + " names the unknown entity " + r.getSchemaType());
        }
        return external(other.getJavaInterface());
    }

    private void writeGetter(PrintWriter pw, String type, String name)
    {
        pw.println("    public " + type + " get" + capitalize(name) + "() {");
        pw.println("        return " + name + ";");
        pw.println("    }");
        pw.println();
    }

    private void writeSetter(PrintWriter pw, String type, String name)
    {
        pw.println("    public void set" + capitalize(name) + "(" + type + " " + name + ") {");
        pw.println("        this." + name + " = " + name + ";");
        pw.println("    }");
        pw.println();
    }

    private static String simpleName(String className)
    {
        // With no dot, -1 + 1 gives 0 and the whole name is returned.
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String capitalize(String name)
    {
        // Upper-cases only the first character, e.g. name gives Name for getName; an empty name
        // throws.
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
