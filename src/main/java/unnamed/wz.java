package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The shared empty list.
 */
public final class wz {
    public static final List k = Collections.emptyList();

    private wz() {}
}
