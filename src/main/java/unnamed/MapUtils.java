package unnamed;

import java.util.LinkedHashMap;

/**
 * Map helpers.
 */
public final class MapUtils {
    private MapUtils() {}

    // A map of the pairs, in the given order; a later pair replaces an earlier one of the same key.
    public static LinkedHashMap mapOf(KeyValue... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (KeyValue pair : pairs) map.put(pair.key, pair.value);
        return map;
    }

    // An initial capacity that holds expectedSize entries without growing.
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }
}
