package oracle.communications.inventory.api.entity;

/**
 * A specification describes a kind of entity; an entity that has one returns it from
 * getSpecification().
 */
public interface Specification {
}
