package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Thrown failures.
 */
public final class Errors {
    private Errors() {}

    // A branch that every known case should have taken before.
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
