package unnamed;

/**
 * Error helpers.
 */
public final class Errors {
    private Errors() {}

    // Fails a requirement on an argument.
    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
