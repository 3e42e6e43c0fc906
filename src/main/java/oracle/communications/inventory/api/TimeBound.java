package oracle.communications.inventory.api;

/**
 * Marks an entity whose values hold for a span of time. Entities get it through the timeBound
 * capability.
 */
public interface TimeBound {
}
