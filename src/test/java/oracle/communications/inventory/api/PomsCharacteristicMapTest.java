/*
 * Checks that a PomsCharacteristicMap built over a set of characteristics finds them by name and
 * carries put, putAll, remove and clear through to that same set.
 */
package oracle.communications.inventory.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class PomsCharacteristicMapTest
{
    /**
     * Characteristic keeps Object's identity equality, so two objects named "size" are different
     * members of a set.
     */
    public static class Characteristic
    {
        private final String name;

        public Characteristic(String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }

    @Test
    public void mapIsLoadedByNameAndChangesReachTheSet()
    {
        Characteristic color = new Characteristic("color");
        // The set is a mutable HashSet copy because the map changes it; the Set.of result alone is
        // immutable.
        Set<Characteristic> set = new HashSet<Characteristic>(Set.of(color));
        PomsCharacteristicMap<String, Characteristic> map = new PomsCharacteristicMap<String, Characteristic>(Characteristic.class, set);
        assertSame(color, map.get("color"));

        Characteristic size = new Characteristic("size");
        map.put("size", size);
        Characteristic oldSize = size;
        size = new Characteristic("size");
        // Putting a second object under "size" drops the first from the set as well, so after
        // putAll the set holds color, the new size and weight: three members.
        map.put("size", size);
        assertTrue(!set.contains(oldSize));
        map.putAll(Map.of("weight", new Characteristic("weight")));
        assertEquals(3, set.size());
        assertTrue(set.contains(size));

        map.remove("size");
        assertEquals(2, set.size());
        assertTrue(!set.contains(size));

        map.clear();
        assertTrue(set.isEmpty());
    }
}
