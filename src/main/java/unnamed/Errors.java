package unnamed;

import kotlin.NoWhenBranchMatchedException;

/**
 * Throws the errors the code raises.
 */
public final class Errors {
    private Errors() {}

    // A branch that every known case should have taken before.
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    // Fails a requirement on an argument.
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
