/*
 * Stand-in for the persistence platform's base of generated entity classes, which is outside
 * code: it gives them isNew().
 */
package oracle.communications.platform.persistence.impl;

import oracle.communications.platform.persistence.Persistent;

public abstract class PersistentObject implements Persistent {

    transient boolean isNew = true;

    public boolean isNew() {
        return isNew;
    }

    /**
     * Generated classes write this; the persistence manager calls it before storing the object.
     */
    public abstract void prePersist();
}
