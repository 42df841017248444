package unnamed;

import java.util.Collections;

/**
 * Stand-in for coroutine context arithmetic.
 */
public final class Contexts {
    private Contexts() {}

    // A context of the two elements; the second replaces the first if they are of one class.
    public static ScopeContext plus(Object first, Object second) {
        return new ScopeContext(Collections.emptyList()).plus(first).plus(second);
    }
}
