/*
 * Stand-in for the persistence platform's persistence manager, which is outside code: it keeps
 * stored objects in memory, for the life of the JVM, by OID.
 */
package oracle.communications.platform.persistence.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oracle.communications.platform.persistence.PersistenceManager;

public class PersistenceManagerBean implements PersistenceManager {

    private static final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();
    private static final AtomicLong lastId = new AtomicLong();

    public Object getObjectById(String oid) {
        return objects.get(oid);
    }

    /**
     * Runs the object's pre-persist method and stores it.
     *
     * @return its OID, in the form type-number
     */
    public String makePersistent(PersistentObject object) {
        object.prePersist();
        object.isNew = false;
        String oid = object.getClass().getSimpleName() + "-" + lastId.incrementAndGet();
        objects.put(oid, object);
        return oid;
    }
}
