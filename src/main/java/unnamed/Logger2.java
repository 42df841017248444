package unnamed;

/**
 * Failure helpers for argument checks.
 */
public final class Logger2 {
    private Logger2() {}

    // Throws IllegalArgumentException with the message; never returns.
    public static void k(String message) {
        throw new IllegalArgumentException(message);
    }
}
