package oracle.communications.inventory.api.entity;

/**
 * Describes one characteristic of a specification, and how its values are kept.
 */
public interface CharacteristicSpecification {

    /**
     * @return true when values of this characteristic are passwords, stored encrypted
     */
    public boolean getPasswordType();

    /**
     * @return true when values of this characteristic hold the OID of another entity
     */
    public boolean getIsEntityReference();
}
