package oracle.communications.inventory.api;

import java.util.Set;

/**
 * The Characteristic Extensible interface provides support for dynamically
 * extensible attributes by an entity aggregating a 1:M relationship with
 * an entity extending {@link oracle.communications.inventory.api.CharValue CharValue}.
 * <p>
 * In entities, array-type attributes are supported by decorating an attribute with '[]'
 * as the type, rather than decorating the accessor and mutators for that attribute.</p>
 * <p>
 * The implementations associated with the
 * {@link oracle.communications.inventory.api.entity.common.CharacteristicExtensible
 * common.CharacteristicExtensible} entity interface
 * override the basic implementations of the methods defined in this
 * interface for synchronizing the characteristics with the backing entity.  
 * This method method can only be used in conjunction with entities.</p>
 *
 * @param <E> characteristic value interface
 * @see oracle.communications.inventory.api.entity.common.CharacteristicExtensible
 */
@Deprecated
public interface CharacteristicExtensible<E extends CharValue> {

    /**
     * Get extended characteristics.
     *
     * @return a set of characteristic values
     */
    public Set<E> getCharacteristics();

    /**
     * Set extended characteristics.
     *
     * @param characteristics a set of characteristic values
     */
    public void setCharacteristics(Set<E> characteristics);

    /**
     * Make a new instance of a CharValue that is assignable to this
     * extensible object.
     * 
     * @return a CharValue object with its characteristic specification set
     */
    public E makeCharacteristicInstance();
}
