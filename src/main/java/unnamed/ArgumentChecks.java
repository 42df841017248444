package unnamed;

/**
 * Checks on values handed to value types.
 */
public final class ArgumentChecks {
    private ArgumentChecks() {}

    // Strings are immutable, so the value is kept as given; null stays null.
    public static String checkString(String value) {
        return value;
    }
}
