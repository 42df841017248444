package unnamed;

import java.util.NoSuchElementException;

/**
 * Throws the failures the code raises.
 */
public final class Errors {
    private Errors() {}

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    // Reached only when a collection the code expects to be non-empty is empty.
    public static void unreachable() {
        throw new NoSuchElementException();
    }
}
