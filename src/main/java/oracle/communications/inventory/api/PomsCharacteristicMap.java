/*
 * Keeps a HashMap of characteristics keyed by name in step with a backing set of those
 * characteristics. The constructor fills the map from the set by calling each element's getName
 * method through reflection. Afterwards, put, putAll, remove and clear also write through to the
 * set. The set is held by reference and is transient, so after deserialization it is null and the
 * map acts as a plain HashMap.
 */
package oracle.communications.inventory.api;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map of characteristics keyed by name, kept in step with a backing set of
 * characteristics.  This class is defined
 * for internal implementation; you should not access it directly.
 *
 */
public class PomsCharacteristicMap<K, E> extends HashMap<K, E> {

    private static final long serialVersionUID = 2L;
    private transient Set<E> set = null;

    public PomsCharacteristicMap(Class<E> type, Set<E> set) {
        this.set = set;
        if (type == null || set == null) {
            return;
        }
        try {
            // If getName is missing or a call fails, loading stops and keeps only the entries
            // already added. Null elements and null names are skipped.
            Method getName = type.getMethod("getName");
            Iterator<E> itr = set.iterator();
            while (itr.hasNext()) {
                E elem = itr.next();
                if (elem == null) {
                    continue;
                }
                K name = (K) getName.invoke(elem);
                if (name == null) {
                    continue;
                }
                super.put(name, elem);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public E put(K name, E characteristic) {
        E result = super.put(name, characteristic);
        if (set != null) {
            // Replacing A with B under one name removes A from the set and then adds B. Putting
            // the same object again only re-adds it.
            if (result != null && result != characteristic) {
                set.remove(result);
            }
            set.add(characteristic);
        }
        return result;
    }

    /**
     * Goes through put so that each entry also reaches the set. Null keys and null values are
     * skipped.
     */
    @Override
    public void putAll(Map<? extends K, ? extends E> map) {
        if (map == null) {
            return;
        }

        Set<? extends K> names = map.keySet();
        for (K name : names) {
            if (name == null) {
                continue;
            }
            E characteristic = map.get(name);
            if (characteristic == null) {
                continue;
            }
            put(name, characteristic);
        }
    }

    @Override
    public E remove(Object name) {
        if (name == null) {
            return null;
        }
        // Looks the name up first so the same object can be taken out of the set. An unknown or
        // null name returns null and changes nothing.
        E characteristic = get(name);
        if (characteristic == null) {
            return null;
        }
        if (set != null) {
            set.remove(characteristic);
        }
        return super.remove(name);
    }

    @Override
    public void clear() {
        // Empties the shared set as well as the map.
        if (set != null) {
            set.clear();
        }
        super.clear();
    }
}
