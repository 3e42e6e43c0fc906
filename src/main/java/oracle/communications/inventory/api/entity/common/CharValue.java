package oracle.communications.inventory.api.entity.common;

import oracle.communications.inventory.api.TimeBound;
import oracle.communications.inventory.api.entity.CharacteristicSpecification;
import oracle.communications.platform.persistence.NameValuePair;
import oracle.communications.platform.persistence.Persistent;

/**
 * A characteristic value represents a specific instance of a given
 * characteristic.
 * <p>
 * Application developers should not implement this interface directly.  Rather,
 * they should extend the specific interface appropriate for their specific
 * implementation.</p>
 * <p>
 * CharValue is an abstract entity that you cannot instantiate. Instead,
 * extend CharValue with a base class you can instantiate, such as Strings,
 * dates, prices, or other entities. Create a new entity declaration under your entities
 * directory, such as, StringCharValue. Be sure to import common CharValues.
 * and any specific entities necessary. Write the declaration to extend
 * CharValue as follows:  StringCharValue extends CharValue
 * implements oracle.communications.inventory.api.entity.common.CharValue.
 * Alternately, you can use an existing entity, such as a String or other
 * simple type.</p>
 * <p>
 * You cannot do ViewLink association from one dynamically extended entity
 * to another entity.</p>
 * <p>
 * Use Oracle Communications Inventory Design Studio to generate, load, and validate all
 * dynamically extendable entities.</p>
 * <p>
 * An extension can restrict values to those in a dataset.  To define such a dataset,
 * create links to Specifications, Cases, or Process MilStones.</p>
 * <p>
 * If the value of a CharValue is an entity, then the entity, if persisted, must be
 * in the same transaction as the CharValue.  Otherwise, a DataAccessException will occur
 * on the next fetch of the CharacteristicExtensible aggregate.</p>
 *
 * @see oracle.communications.inventory.api.CharacteristicExtensible
 */
public interface CharValue extends Cloneable, TimeBound, NameValuePair, oracle.communications.inventory.api.CharValue {

    /**
     * Get the label associated with this characteristic value.
     * 
     * @return String label
     * @see #setLabel
     */
    public String getLabel();

    /**
     * Set the label associated with this characteristic value.
     * 
     * @param label for this characteristic value
     * @see #getLabel
     */
    public void setLabel(String label);

    /**
     * Get the characteristic specification(s) associated with this 
     * characteristic value.
     * 
     * @return the characteristic specification
     * @see #setCharacteristicSpecification
     */
    public CharacteristicSpecification getCharacteristicSpecification();

    /**
     * Set the characteristic specification(s) associated with this 
     * characteristic value.
     * 
     * @param characteristicSpecification the characteristic specification
     * @see #getCharacteristicSpecification
     */
    public void setCharacteristicSpecification(CharacteristicSpecification characteristicSpecification);

    /**
     * Make a copy of this characteristic value and return that copy.
     * 
     * @return a copy of this characteristic value
     */
    @SuppressWarnings("unchecked")
    public Object clone();

    /**
     * Get entity referenced by a CharValue. The referenced entity will depend
     * on the concrete implementation of the CharValue. This method returns null
     * unless the concrete implementation of the CharValue stores the referenced
     * entity. Attention should be given to the locking issues that could arise
     * if an entity in a parent transaction is referenced by a CharValue and
     * then ended or locked from within the context of the parent transaction.
     * <pre>
     * public class ParentCharValue extends StringCharValue {
     *
     *      public boolean getIsReturnOID(){
     *              return true;
     *     }
     * }
     *
     * </pre>
     *
     * @return Returns the fully populated entity referenced by the CharValue
     * or null if the concrete implementation of the CharValue does not store
     * the referenced entity.
     * @see #getReferencedEntityOID
     */
    public Persistent getReferencedEntity();

    /**
     * Get the OID of the entity referenced by a CharValue. The referenced
     * entity will depend on the concrete implementation of the CharValue. This
     * method returns null unless the concrete implementation of the CharValue
     * stores the OID of the referenced entity. Attention should be given to the
     * locking issues that could arise if an entity in a parent transaction is
     * referenced by a CharValue and then ended or locked from within the
     * context of the parent transaction. If the OID is stored, then this method
     * should be used instead of {@link #getReferencedEntity() getReferencedEntity } if
     * the fully populated entity is not required. This avoids the overhead of
     * creating references to an entity from within the context of the parent
     * entity's lifecycle. <br>
     * <code><pre>
     * public class ParentCharValue extends StringCharValue {
     *
     *      public boolean getIsReturnOID(){
     *              return true;
     *     }
     * }
     *
     * </pre></code>
     *
     * @return The OID of the entity referenced or null if the concrete
     * implementation of the CharValue does not store the OID of the
     * referenced entity.
     * @see #getReferencedEntity
     */
    public String getReferencedEntityOID();

    /**
     * By extending the CharValueClass and setting this attribute to true, will
     * indicate if this characteristic supports containing references to other entities.
     * By setting this attribite true therefor indicates to the POMS kernel to persist
     * the oid's of references instead of attempting to persist the full entity
     * references.
     * @param isReturnOID - if set to true the references oids would be returned
     * as opposed to the actual entity reference
     */
    public void setIsReturnOID(boolean isReturnOID);

    /**
     * Checks if this characteristic support containing references to other entities.
     * @return if set to true the references oids would be returned
     * as opposed to the actual entity reference
     */
    public boolean getIsReturnOID();
}
