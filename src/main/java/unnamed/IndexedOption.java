package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An option stored by its ordinal.
 */
public enum IndexedOption {
    FIRST,
    SECOND;

    public static final List entries = Collections.unmodifiableList(Arrays.asList(values()));
}
