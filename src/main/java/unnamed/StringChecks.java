package unnamed;

/**
 * String helpers.
 */
public final class StringChecks {
    private StringChecks() {}

    // Equality ignoring case; two nulls match.
    public static boolean matches(String first, String second) {
        return first == null ? second == null : first.equalsIgnoreCase(second);
    }

    // True for null or a string of only whitespace.
    public static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
