/*
 * Stand-in for the persistence platform's PersistenceManager, which is outside code.
 */
package oracle.communications.platform.persistence;

public interface PersistenceManager {

    /**
     * @return the stored object with that OID, or null
     */
    public Object getObjectById(String oid);
}
