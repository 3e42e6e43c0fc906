package oracle.communications.inventory.api.entity.common;

/**
 * An entity that people know by a name.
 */
public interface RootEntity {

    public String getName();

    /**
     * @return the text that shows the entity when it has no name
     */
    public String getDisplayInfo();
}
