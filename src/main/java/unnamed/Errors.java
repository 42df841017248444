package unnamed;

/**
 * Throws the errors the code raises by message.
 */
public final class Errors {
    private Errors() {
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }
}
