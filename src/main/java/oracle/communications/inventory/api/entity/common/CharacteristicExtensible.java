package oracle.communications.inventory.api.entity.common;

import java.util.Set;

import oracle.communications.inventory.api.entity.Specification;

/**
 * The CharacteristicExtensible interface provides support for dynamically
 * extensible attributes, by using an entity aggregating a 1:M relationship associated with
 * an entity extending {@link oracle.communications.inventory.api.entity.common.CharValue CharValue}
 * entity.
 * <p>
 * An entity marked as CharacteristicExtensible can relate a CharValue to the entity's corresponding 
 * extension entity without the need to reattach the collections via
 * the setCharacteristics() API.</p>
 * <p>
 * When persisting, the following are supported:</p>
 * <ul>
 *  <li>Changes made directly to the entities as reflected in the corresponding entity class APIs (such as setPrice).</li>
 *  <li>Changes made to the collection objects associated with the extension in a loaded entity.</li>
 *  <li>Any extensions added/removed when E is set MUST be part of the graph rooted at E as a one to many relationship.</li>
 * </ul>
 * <p>
 * For query, performance gains are obtained when directly loading the extension entity e.g.
 * TelcoService.class as opposed to a concrete entity e.g. PSTNService which
 * extends TelcoService.</p>
 * <p>
 * When an entity is loaded in memory, it checks if the extension is loaded as a one to many relationship
 * in memory. If not, the extension is then loaded based on the session access mode (read-write, read-only).
 * The extension is then converted and assigned to the entity, if the parent entity is used to perform
 * a write operation, the characteristics are then locked automatically based on persistence of the parent entity.</p>
 * <p>
 * Based on the nature of your Extensions, Use Oracle Communications Inventory Design Studio system
 * to generate, load, and validate all dynamically extendable entities.</p>
 * <p>
 * An extension can restrict values to those in a dataset.  To define such a dataset,
 * create links to Specifications, Cases, or Process MilStones.</p>
 * <p>
 * If the value of a CharValue is an entity, then the entity, if persisted, must be
 * in the same transaction as the CharValue.  Otherwise, a DataAccessException will occur
 * on the next fetch of the CharacteristicExtensible aggregate.</p>
 *
 * @param <E> characteristic value interface
 * @see CharValue
 */
public interface CharacteristicExtensible<E extends CharValue> 
       extends oracle.communications.inventory.api.CharacteristicExtensible<E> {

    /**
     * Redeclared with E bounded to the common CharValue, which still meets the deprecated parent's
     * bound because the common CharValue extends it. Changes made to this set on a loaded entity
     * are persisted without calling setCharacteristics again.
     */
    @Override
    public Set<E> getCharacteristics();

    /**
     * Any extension added or removed through this call must be part of the graph rooted at this
     * entity as a one to many relationship.
     */
    @Override
    public void setCharacteristics(Set<E> characteristics);

    /**
     * Interface methods are implicitly public, so this keeps the parent's contract: a new E with
     * its characteristic specification set.
     */
    E makeCharacteristicInstance();

    /**
     *  The getSpecification() API does not have to be implemented.
     *  Instead, if implementing this API, determine how to model
     *  this using the entities in Oracle Communications Inventory Design Studio.
     *
     *  @param <T> An entity that extends Specification, such as Checkpoint.
     *
     *  @return the specification associated with this characteristic
     *  extensible object.
     */
    public <T extends Specification> T getSpecification();

}
