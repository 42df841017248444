package unnamed;

/**
 * Byte array helpers.
 */
public final class ByteArrays {
    private ByteArrays() {}

    /**
     * The bytes as signed decimals between separators, after prefix (none when null). defaultMask
     * marks the caller's defaulted arguments (limit, truncation, transform), which this helper
     * does not take.
     */
    public static String joinToString(byte[] array, CharSequence separator, CharSequence prefix, int defaultMask) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }
}
