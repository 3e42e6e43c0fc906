package oracle.communications.tools.entityc;

/**
 * Records the core capabilities of an entity, such as timeBound and trackable.
 */
public class CoreCapabilityListener extends CapabilityBaseListener
{
    /**
     * Records the capability with its value on the entity.
     */
    public void parseCapability(EntityDef def, String name, String value)
    {
        def.getCapabilities().put(name, value);
    }
}
