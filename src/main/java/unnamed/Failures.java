package unnamed;

/**
 * Throws failures whose message names an offending value.
 */
public final class Failures {
    private Failures() {
    }

    // The message is the prefix followed by the value.
    public static void illegalStateWith(Object value, String prefix) {
        Errors.illegalState(prefix + value);
    }
}
