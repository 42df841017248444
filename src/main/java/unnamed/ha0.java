package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown from a switch when a value matches none of its branches.
 */
public final class ha0 {
    private ha0() {}

    public static void f() {
        throw new NoWhenBranchMatchedException();
    }
}
