/*
 * Parses a "characteristic" element on an entity definition and builds a second entity definition
 * for the characteristic subclass. It registers that definition with the metadata and links it to
 * its owner through a dependent "characteristics" set and an inverse "charOwner" reference. Later,
 * during code writing, the same listener prints members into the owner's class and interface: a
 * transient characteristic map with its getter, reset and factory methods. It also prints
 * replacement getValue/setValue bodies and a pre-persist step into the characteristic class when
 * value encryption or entity references are configured. Two static flags, read once from
 * configuration, gate this for every instance, and versioning of the characteristic is handed by
 * reflection to whichever listener class the constructor can load.
 */
package oracle.communications.tools.entityc;

import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Work happens in two phases. parseCapability and enableCharacteristic change EntityDefs, while
 * the plugin and overwrite hooks print Java source to a PrintWriter. The write phase depends on
 * the parameter map that enableCharacteristic stores on the owning definition.
 */
public class CharacteristicCapabilityListener extends CapabilityBaseListener
{
    /* --- Generic names for the characteristic capability and its supported parameter. --- */
    public static final String CAPABILITY_CHARACTERISTIC = "characteristic";
    /**
     * Key under which the characteristic's Java interface is stored in the owner's capability map;
     * each plugin method looks it up and prints nothing when it is missing.
     */
    public static final String PARAMETER_CHAR_JAVA_INTERFACE = "charJavaInterface";
    /**
     * Added as a superinterface of every characteristic EntityDef built here;
     * pluginDefaultPrePersist tests for it to recognise a characteristic class.
     */
    public static final String CHARVALUE_INTERFACE = "oracle.communications.inventory.api.entity.common.CharValue";

    // Class names for reflection
    private static final String VERSIONED_CAP_LISTENER_CLASS =
            "oracle.communications.tools.entityc.VersionedCapabilityListener";
    /**
     * Loaded only when loading the versioned listener class throws; its methods are then looked up
     * by name in initialize.
     */
    private static final String BI_CAP_LISTENER_CLASS =
            "oracle.communications.inventory.tools.persistence.BiCapabilityListener";
    /**
     * setHistory(boolean) and setVisibility(String) are looked up on this class and called on the
     * object that getVersionDef returns for the characteristic.
     */
    private static final String VERSION_DEF_CLASS =
            "oracle.communications.inventory.tools.persistence.VersionDef";

    private static final String SPEC_INTERFACE =
            "oracle.communications.inventory.api.entity.Specification";

    // Method names for reflection
    private static final String ENABLED_VERSIONED_FOR_CHILD_ENTITY = "enableVersionedForChildEntity";
    /**
     * Each name must match a method with exactly the parameter types given in initialize;
     * getDeclaredMethod also finds non-public methods but not inherited ones.
     */
    private static final String IS_BI_ENABLED_METHOD = "isBusinessInteractionEnabled";
    private static final String PARSE_BI_ENABLED_METHOD = "parseBusinessInteractionEnabled";
    private static final String GET_VERSION_DEF_METHOD = "getVersionDef";
    private static final String IS_KEEP_HISTORY_METHOD = "isKeepHistory";
    private static final String IS_VERSIONED_METHOD = "isVersioned";
    private static final String PARSE_VERSIONED_METHOD = "parseVersioned";
    private static final String SET_HISTORY_METHOD = "setHistory";
    private static final String SET_VISIBILITY_METHOD = "setVisibility";

    /**
     * Visibility passed to setVisibility for every characteristic version, whatever the owner's
     * own visibility.
     */
    private static final String HIDE = "HIDE";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    // Text constants
    private static final String ENTITYCLASS_COLUMN = "ENTITYCLASS";
    private static final String NAME_COLUMN = "NAME";
    private static final String VALUE_COLUMN = "VALUE";
    private static final String CHAROWNER_COLUMN = "CHAROWNER";
    /**
     * Prefix and suffix that getIndexName wraps around the possibly shortened table name.
     */
    private static final String INDEX_PREFIX = "IDX_";
    private static final String INDEX_SUFFIX = "_1";


    /**
     * Set together with enableVersionedForChildEntity when the versioned listener loads; a
     * non-null instance makes applyBusinessInteraction use it and ignore all the BI fields below.
     */
    private Object versionedListenerInstance = null;
    private Method enableVersionedForChildEntity = null;

    /**
     * Filled in initialize only when the versioned listener class could not be loaded. The Method
     * fields after it are looked up one by one, so any field after the first failed lookup stays
     * null.
     */
    private Object biListenerInstance = null;
    private Method isBIEnabledMethod = null;
    private Method parseBIEnabledMethod = null;
    private Method isVersionedMethod = null;
    private Method getVersionDefMethod = null;
    private Method isKeepHistoryMethod = null;
    private Method parseVersionedMethod = null;
    private Method setHistoryMethod = null;
    private Method setVisibilityMethod = null;

    /**
     * Static, so it is read once when the class loads and shared by all instances. When false,
     * parseCapability ignores characteristic elements and the plugin methods print nothing.
     */
    private static boolean generateCharacteristic = true;
    /**
     * Off by default. When true, the value attribute is tagged with this listener, and the
     * generated getValue and getReferencedEntity resolve the stored value as an object id.
     */
    private static boolean entityReferenceEnabled = false;

    /**
     * Only the text "false", in any case, turns generation off, and only "true", in any case,
     * turns entity references on. A missing property, any other text, or an exception while
     * loading the properties keeps the defaults.
     */
    static
    {
        try
        {
            Properties props =  ConfigurationGenerator.loadProperties();

            // A null property skips the comparison; equalsIgnoreCase would also return false for
            // null, so the null check changes nothing in the outcome.
            String generateCharacteristicStr = props.getProperty("poms.coreCapabilityListener.generateCharacteristic");

            if (generateCharacteristicStr != null
                && "false".equalsIgnoreCase(generateCharacteristicStr))
            {
                generateCharacteristic = false;
            }

            String entityReferenceEnabledStr = props.getProperty("poms.coreCapabilityListener.entityReferenceEnabled");

            if (entityReferenceEnabledStr != null
                && "true".equalsIgnoreCase(entityReferenceEnabledStr))
            {
                entityReferenceEnabled = true;
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }
    }

    public CharacteristicCapabilityListener()
    {
        // The reflective collaborators are resolved per instance at construction, so they are in
        // place before any parseCapability call reaches applyBusinessInteraction.
        initialize();
    }

    @Override
    public void parseCapability(EntityDef def, Element n)
        throws SemanticError
    {
        // Elements with any other node name are ignored, and so is every element while generation
        // is switched off.
        if (CAPABILITY_CHARACTERISTIC.equals(n.getNodeName()) && generateCharacteristic)
        {
            /* --- Parse input attributes --- */
            String charSpec = n.getAttribute("spec");

            // A blank spec counts as absent, so enableCharacteristic adds no
            // characteristicSpecification relationship or fetch group.
            if (charSpec != null && charSpec.trim().length() == 0)
                charSpec = null;

            String columnDefinition = n.getAttribute("columnDefinition");

            // A blank columnDefinition becomes null before it is set on the value attribute.
            if (columnDefinition != null && columnDefinition.trim().length() == 0)
                columnDefinition = null;

            // Stays zero when maxLength is absent or empty. A non-numeric value makes
            // Long.parseLong throw NumberFormatException out of this method.
            long maxLength = 0;

            if(n.getAttribute("maxLength") != null && n.getAttribute("maxLength").length() > 0)
            {
               maxLength = Long.parseLong(n.getAttribute("maxLength")); 
            }
                

            String charSchemaType = null;
            String charJavaInterface = null;
            String charTableName = null;
            String charIndexed = null;

            /* --- Process uses --- */
            NodeList usesTag = n.getElementsByTagName("characteristicName");
            // Only the first characteristicName element is read. getElementsByTagName matches
            // descendants at any depth, not just direct children.
            if (usesTag.getLength() > 0)
            {
                Element characteristicNameTag = (Element) usesTag.item(0);
                charSchemaType = characteristicNameTag.getAttribute("name");
                charJavaInterface = characteristicNameTag.getAttribute("interface");
                charTableName = characteristicNameTag.getAttribute("table");
                charIndexed = characteristicNameTag.getAttribute("index");
            }
            else
            {
                // A missing characteristicName is fatal: the owner's interface is reported on
                // stderr and a SemanticError names the expected element path.
                System.err.println("ERROR: " + def.getJavaInterface() + " characteristic missing element 'characteristicName'");
                throw new SemanticError("/package/entity/characteristic/characteristicName");
            }

            // A blank table name becomes null, the same treatment given to spec and
            // columnDefinition above.
            if (charTableName != null && charTableName.trim().length() == 0)
            {
                charTableName = null;
            }

            enableCharacteristic(def, charSchemaType, charJavaInterface, charSpec, charTableName, maxLength, columnDefinition, charIndexed);
        }
    }

    /**
     * API method that actually generates the Characteristic subclass.
     * It is an API to allow multiple levels of caller to invoke it.
     * (Parse > Parse > generate.)
     *
     * @param def {@link EntityDef} - the parse of the XML tag for the
     * characteristicExtensible
     * @param charSchemaType the schema type of the characteristic, in prefix:name form
     * @param charJavaInterface interface for the subclass
     * @param charSpec name of the CharacteristicSpecification entity
     * @param charTableName primary table storing data for subclass
     * @param maxLength length of characteristic value
     * @throws SemanticError
     * @see #parseCapability(oracle.communications.tools.entityc.EntityDef,
     * org.w3c.dom.Element)
     *
     */
    public void enableCharacteristic(EntityDef def, String charSchemaType, String charJavaInterface, String charSpec, String charTableName, long maxLength, String columnDefinition, String index)
        throws SemanticError
    {
        // NB: if any of the first parameter inputs are null, throw
        if (def == null)
        {
            System.err.println("ERROR:  Can't enable characteristic, the caller passed a null EntityDef");
            throw new SemanticError("/package/entity/characteristic/def");
        }
        // Each required input fails with its own stderr message and a SemanticError path, checked
        // in order: def, then schema type, then interface.
        if (charSchemaType == null)
        {
            System.err.println("ERROR:  Can't enable characteristic for " + def.getName() + ", the caller passed a null charSchemaType'");
            throw new SemanticError("/package/entity/characteristic/charSchemaType");
        }
        if (charJavaInterface == null)
        {
            System.err.println("ERROR:  Can't enable characteristic for " + def.getName() + ", the caller passed a null charJavaInterface'");
            throw new SemanticError("/package/entity/characteristic/charJavaInterface");
        }

        // Make sure the caller didn't forget to declare a specification (or getSpecification())
        RelationshipDef specDef = def.getRelationship("specification");

        // The owner must already declare either a specification relationship or a getSpecification
        // method; the method is checked only when the relationship is missing. Unlike the checks
        // above, this failure prints nothing to stderr.
        if (specDef == null)
        {
            MethodDef specMethodDef = def.getMethod("getSpecification");

            if (specMethodDef == null)
            {
                throw new SemanticError("Characteristic enabled entity doesn't have a specification relationship nor does it has the getSpecification() method.");
            }
        }

        // Store characteristic xml parameters
        Map<String, String> params = new HashMap<String, String>();
        // The map is stored under the capability name on the owner. The plugin methods cast it
        // back to HashMap, so it has to stay a HashMap.
        params.put(PARAMETER_CHAR_JAVA_INTERFACE, charJavaInterface);
        def.getCapabilities().put(CAPABILITY_CHARACTERISTIC, params);

        // Make subclass EntityDef, as if declared in xml
        EntityDef charDef = new EntityDef();

        charDef.setMetadata(getMetadata());
        // The entity name is the piece after the first colon: "ns:PhoneChar" gives "PhoneChar" and
        // "a:b:c" gives "b". A schema type with no colon throws ArrayIndexOutOfBoundsException.
        charDef.setName(charSchemaType.split(":")[1]);
        charDef.setSchemaType(charSchemaType);
        charDef.setJavaInterface(charJavaInterface);
        charDef.setTableName(charTableName);
        charDef.setDeclared(true);
        // The characteristic takes the owner's version. It is declared and searchable like an
        // entity written in XML.
        charDef.setVersion(def.getVersion());
        charDef.getSuperinterfaces().add("java.lang.Cloneable");
        charDef.setSearchable(true);

        // This CharValue superinterface is what pluginDefaultPrePersist checks to pick out
        // characteristic classes.
        charDef.getSuperinterfaces().add(CHARVALUE_INTERFACE);

        /* mark the characteristic as time bound before registering it */
        CoreCapabilityListener coreCapabilityListener = new CoreCapabilityListener();
        // The same CoreCapabilityListener is reused at the end of this method to mark the
        // definition trackable.
        coreCapabilityListener.parseCapability(charDef, "timeBound", "true");

        // Registered under its schema type, the same schema type the owner's characteristics
        // relationship points to.
        getMetadata().addEntity(charSchemaType, charDef);

        // NB: These attributes are added to subclassed entity.

        // 1. NAME
        AttributeDef charName = new AttributeDef();
        charName.setName("name");
        charName.setJavaType("java.lang.String");
        charDef.getAttributes().add(charName);
                
        // 2. VALUE
        AttributeDef charValue = new AttributeDef();
        charValue.setName("value");
        charValue.setJavaType("java.lang.String");
        // Zero is what parseCapability passes when no maxLength was given.
        charValue.setMaxLength(maxLength);
        charValue.setColumnDefinition(columnDefinition);
        // With entity references on, the value attribute gets this listener and capability name,
        // the same tagging the encryption branch applies below.
        if(entityReferenceEnabled) {
            charValue.setCapability(CAPABILITY_CHARACTERISTIC);
            charValue.setCapabilityListener(this);
        }

        // add override accessor for the db column
        if (Configuration.encryptCharacteristicValue)
        {
            charValue.getAnnotations().add("@OverrideAccessor(getter=\"getDbValue\", setter=\"setDbValue\")");
            charValue.setCapability(CAPABILITY_CHARACTERISTIC);
            charValue.setCapabilityListener(this);
            
            AttributeDef decryptedValue = new AttributeDef();
            decryptedValue.setName("decryptedValue");
            decryptedValue.setJavaType("java.lang.String");
            // Transient and hidden, with no accessor generated; the generated getValue, setValue
            // and pre-persist code reach it directly.
            decryptedValue.setTransient(true);
            decryptedValue.setHidden(true);
            decryptedValue.setShouldHaveAccessorForTransientVariable(false);
            
            charDef.getAttributes().add(decryptedValue);

            MethodDef methodDef = new MethodDef();
            methodDef.setName("getDbValue");
            methodDef.setSignature("String getDbValue()");
            // These bodies touch the field directly, bypassing the getValue/setValue replacements
            // that overwriteGetter and overwriteSetter print.
            methodDef.setBody("return value;");
            
            charDef.getMethods().add(methodDef);
            
            methodDef = new MethodDef();
            methodDef.setName("setDbValue");
            methodDef.setSignature("void setDbValue(String value)");
            methodDef.setBody("this.value = value;");
            
            charDef.getMethods().add(methodDef);
            
            methodDef = new MethodDef();
            methodDef.setName("isEncryptValue");
            methodDef.setSignature("boolean isEncryptValue()");
            methodDef.setBody("return this.getCharacteristicSpecification() != null && this.getCharacteristicSpecification().getPasswordType();");
            
            charDef.getMethods().add(methodDef);

        }

        // Added after decryptedValue, so when encryption is on the attribute order differs from
        // when it is off.
        charDef.getAttributes().add(charValue);

        // 3. LABEL
        AttributeDef charLabel = new AttributeDef();
        charLabel.setName("label");
        charLabel.setJavaType("java.lang.String");
        charDef.getAttributes().add(charLabel);

        // 4. isReturnOID: transient flag that makes getValue() return the raw OID
        AttributeDef attr = new AttributeDef();
        // getReferencedEntityOID switches this flag on for one read, so the generated getValue
        // returns the stored id rather than a resolved name.
        attr.setName("isReturnOID");
        attr.setJavaType("boolean");
        attr.setTransient(true);
        attr.setShouldHaveAccessorForTransientVariable(true);
        attr.setHidden(true);
        charDef.getAttributes().add(attr);


        // Relationship from Resource to Characteristic
        RelationshipDef charRelDef = new RelationshipDef();
        // Owner side: a dependent HashSet of characteristics, marked inverse, with no Java
        // interface or attribute of its own.
        charRelDef.setName("characteristics");
        charRelDef.setCollectionType("java.util.HashSet");
        charRelDef.setSchemaType(charSchemaType);
        charRelDef.setJavaInterface(null);
        charRelDef.setAttribute(null);
        charRelDef.setDependent(true);
        charRelDef.setInverse(true);

        // Relationship from Characteristic to Resource
        RelationshipDef resourceRelDef = new RelationshipDef();
        resourceRelDef.setName("charOwner");
        resourceRelDef.setSchemaType(def.getSchemaType());
        // charOwner names "characteristics" as its attribute. The two sides are cross-linked
        // through setOtherSide and setOtherEntity, so each side reaches the other entity.
        resourceRelDef.setAttribute(charRelDef.getName());
        charRelDef.setOtherSide(resourceRelDef);
        charRelDef.setOtherEntity(charDef);
        resourceRelDef.setOtherSide(charRelDef);
        resourceRelDef.setOtherEntity(def);

        // Register both relationships
        charDef.getRelationships().add(resourceRelDef);
        def.getRelationships().add(charRelDef);

        // NB: This extends entity by the CharacteristicExtensible relationship from enclosing entity.
        def.getSuperinterfaces().add("oracle.communications.inventory.api.entity.common.CharacteristicExtensible <" + EntityGenerator.getExternalInterface(getMetadata().getCompilerConfiguration(), charJavaInterface) + ">");

        // Create a fetch group
        FetchGroupDef charFG = new FetchGroupDef();
        // The fetch group takes the relationship's name and lists it as its only attribute.
        charFG.setName("characteristics");
        charFG.getAttributes().add("characteristics");
        def.getFetchGroups().add(charFG);


        MethodDef getReferencedEntityMethodSub = new MethodDef();
        // Written into the characteristic class only, not its interface. Without entity references
        // it always returns null.
        getReferencedEntityMethodSub.setName("getReferencedEntity");
        getReferencedEntityMethodSub.setSkipInterface(true);
        getReferencedEntityMethodSub.setSignature("oracle.communications.platform.persistence.Persistent getReferencedEntity()");
        if(entityReferenceEnabled) {
               // The generated body looks the id up through a new PersistenceManagerBean only when
               // it splits into exactly two parts on "-". For example "Site-42" is looked up,
               // while "Site", "a-b-c" or a null id give null.
               getReferencedEntityMethodSub.setBody(

                       "\n        String oid = getReferencedEntityOID(); \n " +
                       "       if (oid != null) { \n" +
                       "            String separatedValues[] = oid.split(\"-\"); \n" +
                       "            if(separatedValues.length != 2) { \n" +
                       "                return null; \n" +
                       "            } \n" +

                       "            oracle.communications.platform.persistence.PersistenceManager manager = new oracle.communications.platform.persistence.impl.PersistenceManagerBean(); \n" +
                       "            oracle.communications.platform.persistence.Persistent persistent = (oracle.communications.platform.persistence.Persistent)manager.getObjectById(oid); \n" +
                       "            return persistent; \n" +
                       "        } \n" +
                       "         return null; \n");
           } else {
                getReferencedEntityMethodSub.setBody("\n        return null; \n");
           }

        charDef.getMethods().add(getReferencedEntityMethodSub);


        MethodDef getRefEntityOIDMethodSub = new MethodDef();
        getRefEntityOIDMethodSub.setName("getReferencedEntityOID");
        getRefEntityOIDMethodSub.setSkipInterface(true);
        getRefEntityOIDMethodSub.setSignature("java.lang.String getReferencedEntityOID()");
        // Saves the isReturnOID flag, reads value with the flag set, then restores it. The caller
        // gets the raw stored id, and the flag is left as it was.
        getRefEntityOIDMethodSub.setBody(
                "\n        boolean oldValue = getIsReturnOID(); \n" +
                "        setIsReturnOID(true); \n " +
                "        String oid = getValue(); \n" +
                "        setIsReturnOID(oldValue); \n" +
                "        return oid; \n");

        charDef.getMethods().add(getRefEntityOIDMethodSub);

        // TAG (optional): spec
        // NB: This is optional
        if (charSpec != null)
        {
            // Forward side
            RelationshipDef specCharRelDef = new RelationshipDef();
            // Added only when a spec was given: non-dependent and not inverse, with a fetch group
            // of the same name.
            specCharRelDef.setName("characteristicSpecification");
            specCharRelDef.setInverse(false);
            specCharRelDef.setSchemaType(charSpec);
            specCharRelDef.setJavaInterface(null);
            specCharRelDef.setAttribute(null);
            specCharRelDef.setDependent(false);
            charDef.getRelationships().add(specCharRelDef);

            // Create a fetch group
            FetchGroupDef specCharFG = new FetchGroupDef();
            specCharFG.setName("characteristicSpecification");
            specCharFG.getAttributes().add("characteristicSpecification");
            charDef.getFetchGroups().add(specCharFG);

            // No reverse side from Specification

        }

        /* 5. BusinessInteraction Support. */
        applyBusinessInteraction(def, charDef);

        // trackable is set last, after timeBound and after the versioning step.
        coreCapabilityListener.parseCapability(charDef, "trackable", "true");

    }


    /**
     * Plug in attributes to the enclosing class:
     * - characteristic<br>
     *
     * @param generator the EntityGenerator
     * @param pw the PrintWriter for the enclosing class
     * @param e the enclosing EntityDef
     * @param capName the name of the currently supported capability
     * @param capDef the capability value, not used
     */
    @Override
    public void pluginAttributes(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
        // An entity without the parameter map, or without an interface in it, gets no field.
        if (CAPABILITY_CHARACTERISTIC.equals(capName) && generateCharacteristic)
        {
            // type cast from object
            HashMap<String, String> params = (HashMap<String, String>) e.getCapability(capName);
            if (params != null && params.get(PARAMETER_CHAR_JAVA_INTERFACE)!= null)
            {
                String charJavaInterface = params.get(PARAMETER_CHAR_JAVA_INTERFACE);

                // Transient map cache for the getter
                writeJavaAttribute(pw, "transient java.util.Map<String, " + charJavaInterface + ">", "characteristicMap", "null", false);
            }
        }
    }


    /**
     * Plug in methods to the enclosing class:
     * - characteristic
     *
     * @param generator the EntityGenerator
     * @param pw the PrintWriter for the enclosing class
     * @param e the enclosing EntityDef
     * @param capName the name of the currently supported capability
     * @param capDef the capability value, not used
     */
    @Override
    public void pluginMethods(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
        if (CAPABILITY_CHARACTERISTIC.equals(capName) && generateCharacteristic)
        {
            HashMap<String, String> params = (HashMap<String, String>) e.getCapability(capName);
            // Bodies are printed only where inheritCapability reports false for the capability.
            // pluginMethodsForInterface makes no such check and always declares the three methods.
            if (e.inheritCapability(capName) == false && (params != null && params.get(PARAMETER_CHAR_JAVA_INTERFACE) != null))
            {
                String charJavaInterface = params.get(PARAMETER_CHAR_JAVA_INTERFACE);

                // FACTORY
                pw.println();
                // The generated factory asks the type registry for the concrete class bound to the
                // interface and calls its no-arg constructor. IllegalAccessException and
                // InstantiationException both become IllegalArgumentException with the same
                // message text.
                pw.println("    public " + charJavaInterface + " makeCharacteristicInstance() { ");
                pw.println("        Class concrete = oracle.communications.platform.persistence.impl.PomsTypeRegistryBean.getTypeRegistry().classFor(" + charJavaInterface + ".class);");
                pw.println("        try {");
                pw.println("            return (" + charJavaInterface + ") concrete.newInstance();");
                pw.println("        }");
                pw.println("        catch (IllegalAccessException iae) {");
                pw.println("            throw new java.lang.IllegalArgumentException(\"Error making an entity from class " + charJavaInterface + "\"");
                pw.println("                    + \", the class or its nullary constructor is not accessible: \" + iae.getMessage());");
                pw.println("        }");
                pw.println("        catch (InstantiationException ie) {");
                pw.println("            throw new java.lang.IllegalArgumentException(\"Error making an entity from class " + charJavaInterface + "\"");
                pw.println("                    + \", the class or its nullary constructor is not accessible: \" + ie.getMessage());");
                pw.println("        }");
                pw.println("    }");
                pw.println();

                // GETTER
                pw.println("    public java.util.Map<String, " + charJavaInterface + "> getCharacteristicMap() {");
                // After the first call the cached map is returned as is. It is rebuilt from
                // getCharacteristics() only after resetCharacteristicMap sets the field back to
                // null.
                pw.println("        if (characteristicMap != null) {");
                pw.println("            return characteristicMap;");
                pw.println("        }");
                pw.println("        java.util.Set<" + charJavaInterface + "> set = this.getCharacteristics();");
                pw.println("        characteristicMap = new oracle.communications.inventory.api.PomsCharacteristicMap<String, " + charJavaInterface + ">(" + charJavaInterface + ".class, set);");
                pw.println("        return characteristicMap;");
                pw.println("    }");
                pw.println();

                // RESET CACHE
                pw.println("    public void resetCharacteristicMap() {");
                pw.println("        characteristicMap = null;");
                pw.println("    }");
                pw.println();
            }

        }
    }

    @Override
    public void pluginMethodsForInterface(EntityGenerator generator, PrintWriter pw, EntityDef e, String capName, Object capDef)
    {
        // Declares the three methods that pluginMethods implements, in the order getter, reset,
        // factory.
        if (CAPABILITY_CHARACTERISTIC.equals(capName) && generateCharacteristic)
        {
            HashMap<String, String> params = (HashMap<String, String>) e.getCapability(capName);
            if (params != null && params.get(PARAMETER_CHAR_JAVA_INTERFACE) != null)
            {
                String charJavaInterface = params.get(PARAMETER_CHAR_JAVA_INTERFACE);

                // GETTER
                pw.println();
                    pw.println("    public java.util.Map<String, " + charJavaInterface + "> getCharacteristicMap();");
                    pw.println();

                    // RESET CACHE
                    pw.println("    public void resetCharacteristicMap();");
                    pw.println();

                    // Make a new characteristic instance
                    pw.println("    public " + charJavaInterface + " makeCharacteristicInstance();");
                    pw.println();
            }

        }
    }

    /* here, we need to interject our setter for the encrypt/decrypt functionality */
    @Override
    public void pluginDefaultPrePersist(PrintWriter pw, EntityDef def)
    {
        // Applies only to classes with CharValue and only with encryption on. The generated code
        // copies value into decryptedValue and, when isEncryptValue holds, replaces value with its
        // encrypted form, so plain text stays in the transient field.
        if (Configuration.encryptCharacteristicValue && def.getSuperinterfaces().contains(CHARVALUE_INTERFACE))
        {
            pw.println("        this.decryptedValue = this.value;");
            pw.println("        if (this.decryptedValue != null && isEncryptValue()) {");
            pw.println("            oracle.communications.platform.security.SecurableObjectHolder soHolder = new oracle.communications.platform.security.SecurableObjectHolder();");
            pw.println("            this.value = soHolder.getSecurableObject().encryptObject(this.decryptedValue);");
            pw.println("        }");
        }
    }


    /* overwriting the default getter of the characteristic's value */
    @Override
    public boolean overwriteGetter(EntityGenerator generator, PrintWriter pw, EntityDef e, AttributeDef attributeDef, String capName)
    {
        // With encryption on, only the value attribute is replaced and every other attribute
        // returns false. The generated getter returns cached plain text first, and returns the
        // stored field as is for a new object. Otherwise it decrypts when isEncryptValue holds and
        // caches the result in decryptedValue.
        if (Configuration.encryptCharacteristicValue)
        {
            if ("value".equals(attributeDef.getName()))
            {
                pw.println("    public java.lang.String getValue() {");
                pw.println("        if (decryptedValue != null) {");
                pw.println("            return decryptedValue;");
                pw.println("        }");
                pw.println("        else {");
                pw.println("            if (this.isNew()) {");
                pw.println("                return getDbValue();");
                pw.println("            }");
                pw.println("            if (getDbValue() != null && isEncryptValue()) {");
                pw.println("                oracle.communications.platform.security.SecurableObjectHolder soHolder = new oracle.communications.platform.security.SecurableObjectHolder();");
                pw.println("                decryptedValue = soHolder.getSecurableObject().decryptObject(getDbValue());");
                pw.println("            }");
                pw.println("            else {");
                pw.println("                decryptedValue = getDbValue();");
                pw.println("            }");
                pw.println("        }");
                pw.println("        return decryptedValue;");
                pw.println("    }");
                pw.println();

                return true;
            }
        }
        else
        {
            // overwrite the default getValue for characteristics
            if (attributeDef != null && attributeDef.getName().equals("value"))
            {
                if(entityReferenceEnabled) {
                //now write the getter for this attribute
                pw.println("    public java.lang.String getValue() {");
                // The generated getter returns the raw value when isReturnOID is set or the value
                // is null or blank. For a specification marked as an entity reference, a two-part
                // hyphenated id is resolved and the entity's name is returned, or its display info
                // when the name is blank. A null lookup gives null, and a non-RootEntity falls
                // through to the raw value.
                pw.println("        if(isReturnOID || value==null || value.trim().length() == 0) {");
                pw.println("            return value;");
                pw.println("        }");
                pw.println("        //Start of new entity link model which stores the OID ");
                
                pw.println("        oracle.communications.inventory.api.entity.CharacteristicSpecification charSpec = this.getCharacteristicSpecification(); ");
                pw.println("        if (charSpec != null && charSpec.getIsEntityReference()) { ");
                pw.println("            String separatedValues[] = value.split(\"-\"); ");
                pw.println("            if(separatedValues.length != 2) { ");
                pw.println("                return null; ");
                pw.println("            } ");

                pw.println("            oracle.communications.platform.persistence.PersistenceManager manager = new oracle.communications.platform.persistence.impl.PersistenceManagerBean(); ");
                pw.println("            oracle.communications.platform.persistence.Persistent persistent = (oracle.communications.platform.persistence.Persistent)manager.getObjectById(value); ");
                pw.println("            if(persistent != null) { ");
                pw.println("                if(persistent instanceof oracle.communications.inventory.api.entity.common.RootEntity) { ");
                pw.println("                    oracle.communications.inventory.api.entity.common.RootEntity rootEntity = (oracle.communications.inventory.api.entity.common.RootEntity)persistent; ");
                pw.println("                if((rootEntity.getName() != null) && !(rootEntity.getName().trim().equals(\"\"))) ");
                pw.println("                    return rootEntity.getName(); ");
                pw.println("                else ");
                pw.println("                    return rootEntity.getDisplayInfo(); ");
                pw.println("                }  ");
                pw.println("            } else { ");
                pw.println("               return null;");
                pw.println("            } ");
                pw.println("        }   ");
                pw.println("        //End of new entity link model which stores the OID ");
                pw.println("        return value; ");
                pw.println("    }");
                return true;
            }
            return false;
            }
        }
        return false;
    }

    /* overwriting the default setter of the characteristic's value */
    @Override
    public boolean overwriteSetter(EntityGenerator generator, PrintWriter pw, EntityDef e, AttributeDef attributeDef, String capName)
    {
        // The generated setter stores a new object's value unencrypted and leaves decryptedValue
        // untouched. Otherwise, with isEncryptValue, a value equal to the current getValue() keeps
        // the existing ciphertext instead of encrypting again, and null clears it. In both of
        // those branches, decryptedValue then holds the plain text.
        if (Configuration.encryptCharacteristicValue)
        {
            if ("value".equals(attributeDef.getName()))
            {
                pw.println("    public void setValue( java.lang.String value ) {");
                pw.println("        String rawValue = null;");
                pw.println("        if (this.isNew()) {");
                pw.println("            setDbValue(value);");
                pw.println("            return;");
                pw.println("        }");
                pw.println("        if (isEncryptValue()) {");
                pw.println("            if (value == null) {");
                pw.println("                rawValue = null;");
                pw.println("            }");
                pw.println("            else {");
                pw.println("                if (!value.equals(getValue())) {");
                pw.println("                    oracle.communications.platform.security.SecurableObjectHolder soHolder = new oracle.communications.platform.security.SecurableObjectHolder();");
                pw.println("                    rawValue = soHolder.getSecurableObject().encryptObject(value);");
                pw.println("                }");
                pw.println("                else {");
                pw.println("                    rawValue = getDbValue();");
                pw.println("                }");
                pw.println("            }");
                pw.println("        }");
                pw.println("        else {");
                pw.println("            rawValue = value;");
                pw.println("        }");
                pw.println("        this.decryptedValue = value;");
                pw.println("        setDbValue(rawValue);");
                pw.println("    }");
                pw.println();

                return true;
            }
        }
        return false;
    }




    //======================================================================
    /* - - b u s i n e s s  i n t e r a c t i o n  s u p p o r t - - */
    /* if need to, instantiate the listeners and prepare reflection methods */
    private void initialize()
    {
        // Class.forName throws instead of returning null, so this stays null only when loading
        // fails. Once the class loads, the fallback below is skipped even if creating the instance
        // or finding its method then fails.
        Class versionedListenerClass = null;

        // First pick a VERSIONED Listener, if one is found
        try
        {
            versionedListenerClass = Class.forName(VERSIONED_CAP_LISTENER_CLASS);
            if (versionedListenerClass != null)
            {
                versionedListenerInstance = versionedListenerClass.newInstance();
                enableVersionedForChildEntity = versionedListenerClass.getMethod(ENABLED_VERSIONED_FOR_CHILD_ENTITY, EntityDef.class, EntityDef.class);
            }
        }
        catch (Exception e)
        {
            // Do nothing
        }
        
        // Else, pick an INV/CUSTOM Listener, if one is found
        if (versionedListenerClass == null)
        {
            try
            {
                // Lookups run in order and stop at the first failure, leaving the later fields
                // null. Each failure type is reported on stderr, and construction still completes.
                Class biListenerClass = Class.forName(BI_CAP_LISTENER_CLASS);
                biListenerInstance = biListenerClass.newInstance();
                /* get the necessary methods for invocation later */
                isBIEnabledMethod = biListenerClass.getDeclaredMethod(IS_BI_ENABLED_METHOD, EntityDef.class);
                parseBIEnabledMethod = biListenerClass.getDeclaredMethod(PARSE_BI_ENABLED_METHOD, EntityDef.class, Element.class);
                getVersionDefMethod = biListenerClass.getDeclaredMethod(GET_VERSION_DEF_METHOD, EntityDef.class);
                isKeepHistoryMethod = biListenerClass.getDeclaredMethod(IS_KEEP_HISTORY_METHOD, EntityDef.class);
                // Versioning
                isVersionedMethod = biListenerClass.getDeclaredMethod(IS_VERSIONED_METHOD, EntityDef.class);
                parseVersionedMethod = biListenerClass.getDeclaredMethod(PARSE_VERSIONED_METHOD, EntityDef.class, Element.class);

                // setHistory and setVisibility are taken from VersionDef, not from the listener,
                // and are later invoked on the object that getVersionDef returns.
                Class versionDefClass = Class.forName(VERSION_DEF_CLASS);
                setHistoryMethod = versionDefClass.getDeclaredMethod(SET_HISTORY_METHOD, boolean.class);
                setVisibilityMethod = versionDefClass.getDeclaredMethod(SET_VISIBILITY_METHOD, String.class);
            }
            catch (ClassNotFoundException e)
            {
                System.err.println("INFO: BiCapabilityListener or VersionDef was not found in classpath. Characteristic won't be version enabled - " + e.getMessage());
            }
            catch (InstantiationException e)
            {
                System.err.println("ERROR: Cannot instantiate BiCapabilityListener - " + e.getMessage());
            }
            catch (IllegalAccessException e)
            {
                System.err.println("ERROR: Cannot access BiCapabilityListener or VersionDef - " + e.getMessage());
            }
            catch (NoSuchMethodException e)
            {
                System.err.println("ERROR: Required Method(s) not found in BiCapabilityListener or VersionDef - " + e.getMessage());
            }
        }
    }

    /**
     * Decide whether to propagate versioning to child Characteristic by delegating to BICapabilityParsers
     * @param def enclosing {@link EntityDef}
     * @param charDef the Characteristic {@link EntityDef} to maybe treat as BIVersioned
     */
    private void applyBusinessInteraction(EntityDef def, EntityDef charDef)
    {
        // The versioned listener is used whenever its instance exists; any exception from its call
        // is discarded.
        if (versionedListenerInstance != null)
        {
            try
            {
                enableVersionedForChildEntity.invoke(versionedListenerInstance, def, charDef);
            }
            catch (Exception e)
            {
                // Do nothing
            }
        }
        else if (biListenerInstance != null)
        {
            try
            {
                /* --- BI Enabled (with VersionDef configurations) --- */
                Object isBIEnabled = isBIEnabledMethod.invoke(biListenerInstance, def);
                // Being BI enabled and being versioned are handled as exclusive: isVersioned is
                // asked only when the owner isn't BI enabled. Both parse calls pass a null Element
                // in place of a tag.
                if ((Boolean)isBIEnabled)
                {
                    parseBIEnabledMethod.invoke(biListenerInstance, charDef, null);
                    updateCharVersion(def, charDef);
                }

                /* --- Versioned (with optional historical capture of versions, but always hidden) --- */
                else
                {
                    Object isVersioned = isVersionedMethod.invoke(biListenerInstance, def);
                    if ((Boolean)isVersioned)
                    {
                        parseVersionedMethod.invoke(biListenerInstance, charDef, null);
                        updateCharVersion(def, charDef);
                    }
                }
            }
            catch (IllegalAccessException e)
            {
                System.err.println("ERROR: Illegal access to method. " + e.getMessage());
            }
            catch (InvocationTargetException e)
            {
                System.err.println("ERROR: Exception occurred while invoking method. " + e.getMessage());
            }
        }
    }

    /**
     * Update the new VersionDef created for the new child enclosing
     * @param def the enclosing {@link EntityDef}
     * @param charDef the new subclassed {@link EntityDef}
     */
    private void updateCharVersion(EntityDef def, EntityDef charDef)
    {
        try
        {
            // The characteristic's VersionDef takes the owner's keep-history flag and HIDE
            // visibility.
            Object charVersion = getVersionDefMethod.invoke(biListenerInstance, charDef);
            Object keepHistory = isKeepHistoryMethod.invoke(biListenerInstance, def);

            // Skipped when either VersionDef method wasn't found, leaving the VersionDef from the
            // parse call unchanged.
            if (setHistoryMethod != null && setVisibilityMethod != null)
            {
                setHistoryMethod.invoke(charVersion, keepHistory);
                setVisibilityMethod.invoke(charVersion, HIDE);
            }
        }
        catch (IllegalAccessException e)
        {
            System.err.println("ERROR: Illegal access to VersionDef - " + e.getMessage());
        }
        catch (InvocationTargetException e)
        {
            System.err.println("ERROR: Problem invoking methods on VersionDef - " + e.getMessage());
        }
    }

    /**
     * Return the name of the index on the Characteristic table.
     * Naming format is:  IDX_<TABLENAME>_1, with the table name cut to 24 characters.
     *
     * @param charTableName name of the Characteristic table
     * @return name of the index
     */
    private String getIndexName(String charTableName)
    {
        // Names longer than 24 characters are cut to their first 24. A 30-character table name
        // gives IDX_ + 24 characters + _1, 30 characters in all, while a 10-character name gives
        // 16. A null name throws NullPointerException.
        StringBuilder indexName = new StringBuilder();

        String trimmedTableName = null;
        if (charTableName.length() > 24)
        {
            trimmedTableName = charTableName.substring(0, 24);
        }
        else
        {
            trimmedTableName = charTableName;
        }

        indexName.append(INDEX_PREFIX);
        indexName.append(trimmedTableName);
        indexName.append(INDEX_SUFFIX);
        return indexName.toString();
    }

}
