package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Small value helpers.
 */
public final class ScopeContext {
    private ScopeContext() {}

    // An immutable list of one element.
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
