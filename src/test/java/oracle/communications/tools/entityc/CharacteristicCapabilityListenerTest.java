/*
 * Drives CharacteristicCapabilityListener directly with parsed characteristic elements and checks
 * what it adds to a shared Metadata: a characteristic entity with its attributes, superinterface
 * and timeBound capability, a relationship pair linking it to its owner, and changes to the owner.
 * It also checks four refusals: no characteristicName, an owner with neither a specification
 * relationship nor a getSpecification method, a name with no prefix, and a maxLength that is not a
 * number. Each test builds its owner with owner() and its XML with element().
 */
package oracle.communications.tools.entityc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

public class CharacteristicCapabilityListenerTest
{
    /**
     * Shared characteristicName element; its prefixed name inv:PipeChar is the schema type under
     * which the new entity is registered, and PipeChar becomes that entity's name.
     */
    private static final String NAME = "<characteristicName name='inv:PipeChar' interface='a.PipeChar' table='PIPE_CHAR'/>";

    private final CharacteristicCapabilityListener listener = new CharacteristicCapabilityListener();
    private final Metadata metadata = new Metadata();

    public CharacteristicCapabilityListenerTest()
    {
        // Given before any parse so that the entities the listener creates land in this Metadata,
        // which the tests then read.
        listener.setMetadata(metadata);
    }

    @Test
    public void characteristicElementRegistersALinkedCharacteristicEntity()
        throws Exception
    {
        EntityDef owner = owner(true);
        listener.parseCapability(owner, element("<characteristic spec='inv:CharSpec' maxLength='40'>" + NAME + "</characteristic>"));

        EntityDef charDef = metadata.getEntity("inv:PipeChar");
        assertEquals("PipeChar", charDef.getName());
        assertEquals("a.PipeChar", charDef.getJavaInterface());
        List<String> attributes = new ArrayList<String>();
        for (AttributeDef attribute : charDef.getAttributes())
        {
            attributes.add(attribute.getName());
        }
        // The lists are compared in order, so the attributes must be added as name, value, label,
        // isReturnOID.
        assertEquals(List.of("name", "value", "label", "isReturnOID"), attributes);
        assertTrue(charDef.getSuperinterfaces().contains(CharacteristicCapabilityListener.CHARVALUE_INTERFACE));
        assertNotNull(charDef.getCapability("timeBound"));

        RelationshipDef characteristics = owner.getRelationship("characteristics");
        RelationshipDef charOwner = charDef.getRelationship("charOwner");
        // Each side points at the other and at the other's entity, and charOwner's attribute names
        // characteristics as the relationship it mirrors.
        assertSame(charOwner, characteristics.getOtherSide());
        assertSame(characteristics, charOwner.getOtherSide());
        assertSame(charDef, characteristics.getOtherEntity());
        assertSame(owner, charOwner.getOtherEntity());
        assertEquals("characteristics", charOwner.getAttribute());
        assertEquals("inv:CharSpec", charDef.getRelationship("characteristicSpecification").getSchemaType());

        // The owner also gains a fetch group starting with characteristics, a characteristic
        // capability map naming the characteristic's interface, and a first superinterface that is
        // CharacteristicExtensible parameterised by that interface.
        assertEquals("characteristics", owner.getFetchGroups().get(0).getAttributes().get(0));
        assertEquals("a.PipeChar", ((Map<?, ?>) owner.getCapability("characteristic")).get("charJavaInterface"));
        assertTrue(owner.getSuperinterfaces().get(0).contains("CharacteristicExtensible <a.PipeChar>"));
    }

    @Test
    public void getSpecificationMethodStandsForTheRelationshipAndBlankSpecGivesNone()
        throws Exception
    {
        // This owner has no specification relationship, and passes only because it declares a
        // getSpecification method instead.
        EntityDef owner = owner(false);
        MethodDef getSpecification = new MethodDef();
        getSpecification.setName("getSpecification");
        owner.getMethods().add(getSpecification);
        listener.parseCapability(owner, element("<characteristic spec=' '>" + NAME + "</characteristic>"));

        // A spec attribute holding just a space gives no characteristicSpecification relationship
        // on the new entity.
        assertNull(metadata.getEntity("inv:PipeChar").getRelationship("characteristicSpecification"));
    }

    @Test
    public void badCharacteristicsAreRefused()
        throws Exception
    {
        // With no characteristicName child the message is the path of the missing element.
        assertRefused(owner(true), "<characteristic/>", "/package/entity/characteristic/characteristicName");
        assertRefused(owner(false), "<characteristic>" + NAME + "</characteristic>",
            "Characteristic enabled entity doesn't have a specification relationship nor does it has the getSpecification() method.");
        // A name with no prefix fails with the error of reading a second part from a one-part
        // array.
        assertRefused(owner(true), "<characteristic><characteristicName name='PipeChar' interface='a.PipeChar'/></characteristic>",
            "Index 1 out of bounds for length 1");
        // A maxLength that is not a number fails with the number parser's message.
        assertRefused(owner(true), "<characteristic maxLength='long'>" + NAME + "</characteristic>",
            "For input string: \"long\"");
    }

    private void assertRefused(EntityDef owner, String xml, String message)
        throws Exception
    {
        try
        {
            listener.parseCapability(owner, element(xml));
            // Reached only when the XML was accepted; fail throws an AssertionError, which is not
            // a RuntimeException, so the catch below does not swallow it.
            fail("accepted " + xml);
        }
        catch (SemanticError | RuntimeException e)
        {
            // Both SemanticError and runtime failures are judged by their exact message.
            assertEquals(message, e.getMessage());
        }
    }

    private EntityDef owner(boolean withSpecification)
    {
        EntityDef owner = new EntityDef();
        owner.setName("Pipe");
        owner.setSchemaType("inv:Pipe");
        owner.setJavaInterface("a.Pipe");
        // Only the relationship's name is set; the listener's check needs no type on it.
        if (withSpecification)
        {
            RelationshipDef specification = new RelationshipDef();
            specification.setName("specification");
            owner.getRelationships().add(specification);
        }
        return owner;
    }

    private static Element element(String xml)
        throws Exception
    {
        // Parses the text as UTF-8 and returns the root element, which is what the listener
        // receives.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }
}
