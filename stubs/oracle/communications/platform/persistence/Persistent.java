/*
 * Stand-in for the persistence platform's Persistent, which is outside code: an object the
 * platform stores.
 */
package oracle.communications.platform.persistence;

public interface Persistent {

    /**
     * @return true until the object has been stored
     */
    public boolean isNew();
}
