/*
 * Command-line entry that turns an XML definition file into Java sources. run checks the arguments
 * and maps success to exit code 0, and a SemanticError or any other exception to 1. compile first
 * parses into the shared Metadata, then hands each declared entity to one EntityGenerator. Parsing
 * has two passes: parseEntity records every entity element, then inherit links each entity to its
 * parent, so an entity may extend one that appears later in the file. The listener list built in
 * the constructor serves both parsing and generation.
 */
package oracle.communications.tools.entityc;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The entity compiler: reads an entity definition file and writes the Java interface and class
 * of every declared entity into an output folder.
 * <pre>
 * EntityCompiler &lt;entities.xml&gt; &lt;output folder&gt;
 * </pre>
 */
public class EntityCompiler
{
    /* Listeners of the inventory persistence tools, used when they are on the classpath. */
    private static final String BI_CAP_LISTENER_CLASS =
            "oracle.communications.inventory.tools.persistence.BiCapabilityListener";

    /**
     * parse adds to this one instance, so a second parse merges its entities in, and a repeated
     * schema type replaces the earlier definition.
     */
    private final Metadata metadata = new Metadata();
    private final List<CapabilityBaseListener> listeners = new ArrayList<CapabilityBaseListener>();

    public EntityCompiler()
    {
        // Always first in the list, so for each element or capability its hooks run before those
        // of the optional listener.
        listeners.add(new CharacteristicCapabilityListener());
        try
        {
            // Loaded by name so the compiler runs without that library; any reflective failure,
            // such as a missing class or constructor, just leaves it out.
            listeners.add((CapabilityBaseListener) Class.forName(BI_CAP_LISTENER_CLASS).getDeclaredConstructor().newInstance());
        }
        catch (ReflectiveOperationException e)
        {
            // Not on the classpath: no business interaction or versioning capability
        }
        // Runs after every listener is added, so each one shares the metadata that parse fills.
        for (CapabilityBaseListener listener : listeners)
        {
            listener.setMetadata(metadata);
        }
    }

    public static void main(String[] args)
    {
        // run can be called directly to get the code without ending the JVM.
        System.exit(run(args));
    }

    /**
     * Compiles args[0] into the folder args[1].
     *
     * @return the exit code: 0 when every entity was written
     */
    public static int run(String[] args)
    {
        // Exit code 2 is kept for a wrong argument count, before any file is read.
        if (args.length != 2)
        {
            System.err.println("Usage: EntityCompiler <entities.xml> <output folder>");
            return 2;
        }
        try
        {
            List<File> files = new EntityCompiler().compile(new File(args[0]), new File(args[1]));
            for (File file : files)
            {
                System.out.println("Wrote " + file);
            }
            // On failure, files already written stay on disk but are not listed.
            return 0;
        }
        catch (SemanticError e)
        {
            // Only the message is printed, e.g. "ERROR: /package" for a wrong root element; other
            // exceptions print through toString, with their class name.
            System.err.println("ERROR: " + e.getMessage());
        }
        catch (Exception e)
        {
            System.err.println("ERROR: " + e);
        }
        return 1;
    }

    /**
     * Reads the file and writes every declared entity.
     *
     * @return the files written
     */
    public List<File> compile(File entities, File outputFolder)
        throws Exception
    {
        // Parsing must finish first, since the generator resolves parents and relationship targets
        // through the metadata.
        parse(entities);
        EntityGenerator generator = new EntityGenerator(metadata, listeners, outputFolder);
        List<File> files = new ArrayList<File>();
        for (EntityDef def : metadata.getEntities())
        {
            // Undeclared entities can still be parents or relationship targets, but get no files.
            if (def.isDeclared())
            {
                files.addAll(generator.generate(def));
            }
        }
        return files;
    }

    /**
     * Reads the file into the metadata: each entity, with what the capability listeners make of
     * its capability elements, linked to the entity it extends.
     */
    public Metadata parse(File entities)
        throws Exception
    {
        // A default factory is not namespace-aware, so node names keep any prefix and the root
        // must be named exactly package.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(entities).getDocumentElement();
        if (!"package".equals(root.getNodeName()))
        {
            throw new SemanticError("/package");
        }
        // Only entity children are read; other elements are skipped without error.
        for (Element n : children(root))
        {
            if ("entity".equals(n.getNodeName()))
            {
                parseEntity(n);
            }
        }
        // Second pass, so parents found later in the file are already in the map.
        for (EntityDef def : metadata.getEntities())
        {
            inherit(def);
        }
        return metadata;
    }

    private void parseEntity(Element n)
        throws SemanticError
    {
        EntityDef def = new EntityDef();
        def.setMetadata(metadata);
        def.setSchemaType(n.getAttribute("type"));
        def.setJavaInterface(n.getAttribute("interface"));
        // getAttribute gives an empty string for a missing attribute, so emptiness rather than
        // null is tested.
        if (def.getSchemaType().isEmpty() || def.getJavaInterface().isEmpty())
        {
            throw new SemanticError("/package/entity needs a type and an interface");
        }
        // Keeps the part after the first colon, e.g. inv:Device gives Device; with no colon
        // indexOf is -1 and the whole type is kept.
        def.setName(def.getSchemaType().substring(def.getSchemaType().indexOf(':') + 1));
        def.setTableName(n.getAttribute("table"));
        // Only the exact text false makes the entity undeclared; a missing attribute or any other
        // value keeps it declared.
        def.setDeclared(!"false".equals(n.getAttribute("declared")));
        // A missing extends stays null rather than empty, which inherit relies on to stop.
        if (n.getAttribute("extends").length() > 0)
        {
            def.setExtends(n.getAttribute("extends"));
        }
        metadata.addEntity(def.getSchemaType(), def);

        for (Element child : children(n))
        {
            String tag = child.getNodeName();
            if ("attribute".equals(tag))
            {
                AttributeDef attribute = new AttributeDef();
                attribute.setName(child.getAttribute("name"));
                attribute.setJavaType(child.getAttribute("type"));
                def.getAttributes().add(attribute);
            }
            else if ("relationship".equals(tag))
            {
                RelationshipDef relationship = new RelationshipDef();
                relationship.setName(child.getAttribute("name"));
                relationship.setSchemaType(child.getAttribute("type"));
                def.getRelationships().add(relationship);
            }
            else if ("method".equals(tag))
            {
                MethodDef method = new MethodDef();
                method.setName(child.getAttribute("name"));
                method.setSignature(child.getAttribute("signature"));
                method.setBody(child.getTextContent().trim());
                def.getMethods().add(method);
            }
            else
            {
                // Every other child goes to every listener, each of which must check the element
                // itself; with the base hooks nothing happens.
                for (CapabilityBaseListener listener : listeners)
                {
                    listener.parseCapability(def, child);
                }
            }
        }
    }

    /* Links the entity to the one it extends, and takes the capabilities it doesn't redefine. */
    private void inherit(EntityDef def)
        throws SemanticError
    {
        // Stops at a root entity, or one already linked, so each entity is processed once however
        // many children reach it.
        if (def.getExtends() == null || def.getExtendsEntity() != null)
        {
            return;
        }
        EntityDef parent = metadata.getEntity(def.getExtends());
        if (parent == null)
        {
            throw new SemanticError(def.getSchemaType() + " extends the unknown entity " + def.getExtends());
        }
        // The parent is linked first so it already holds its inherited capabilities; with A
        // extends B extends C, C's capabilities reach A through B.
        inherit(parent);
        def.setExtendsEntity(parent);
        for (Map.Entry<String, Object> cap : parent.getCapabilities().entrySet())
        {
            // The child's own value wins; an inherited value is the same object as the parent's,
            // which inheritCapability tests by identity.
            def.getCapabilities().putIfAbsent(cap.getKey(), cap.getValue());
        }
    }

    private static List<Element> children(Element parent)
    {
        List<Element> elements = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            // Text and comment nodes, such as whitespace between tags, are skipped.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
            {
                elements.add((Element) nodes.item(i));
            }
        }
        return elements;
    }
}
