package unnamed;

/**
 * Helpers for the equality, hashing and text of value classes.
 */
public final class DataClassHelpers {
    private DataClassHelpers() {}

    // Adds the double's hash to the running hash, then multiplies by the factor.
    public static int hashDouble(double value, int hash, int factor) {
        return (Double.hashCode(value) + hash) * factor;
    }

    // A builder holding the prefix, the value and the next label.
    public static StringBuilder startBuilder(String prefix, String nextLabel, long value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(nextLabel);
        return sb;
    }

    // Appends the label, the value and the next label.
    public static void appendValue(StringBuilder sb, String label, double value, String nextLabel) {
        sb.append(label);
        sb.append(value);
        sb.append(nextLabel);
    }
}
