package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The shared empty map.
 */
public final class EmptyMaps {
    private EmptyMaps() {}

    public static final Map EMPTY = Collections.emptyMap();
}
