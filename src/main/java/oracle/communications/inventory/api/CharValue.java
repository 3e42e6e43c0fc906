package oracle.communications.inventory.api;

import oracle.communications.inventory.api.entity.CharacteristicSpecification;
import oracle.communications.platform.persistence.NameValuePair;

/**
 * A characteristic value represents a specific instance of a given
 * characteristic.
 * <p>
 * Application developers should not implement this interface directly.  Rather,
 * they should extend the specific interface appropriate for their specific
 * implementation, such as
 * {@link oracle.communications.inventory.api.entity.common.CharValue CharValue}.</p>
 * <p>
 * The new {@link oracle.communications.inventory.api.entity.common.CharValue common.CharValue}
 * interface provides support for both linking entities between records, and for
 * anchoring in the values (such as {@link oracle.communications.inventory.api.entity.CharacteristicSpecification}).</p>
 * <p>
 * <b>Notes</b>
 * <ul>
 * <li>This entity is deprecated. For details about why, see
 * Deprecated Infrastructure Interface Methods in
 * <em>Oracle Communications Inventory Developer's Guide</em>.</li>
 * <li>CharValue is an abstract entity that you cannot instantiate. Instead,
 * extend CharValue with a base class you can instantiate, such as Strings,
 * dates, prices, or other entities. Create a new entity declaration under your entities
 * directory, such as, StringCharValue. Be sure to import common CharValues
 * and any specific entities necessary. Write the declaration to extend
 * CharValue as follows:  StringCharValue extends CharValue
 * implements oracle.communications.inventory.api.entity.common.CharValue.
 * Alternately, you can use an existing entity, such as a String or other
 * simple type.</li>
 * <li>You cannot do ViewLink association from one dynamically extended entity
 * to another entity.</li>
 * <li>Use Oracle Communications Inventory Design Studio to generate, load, and validate all
 * dynamically extendable entities.</li>
 * </ul>
 * </p>
 * 
 * @see oracle.communications.inventory.api.entity.common.CharValue
 */
@Deprecated
public interface CharValue extends Cloneable, TimeBound, NameValuePair {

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
}
