package unnamed;

/**
 * String building helpers.
 */
public final class MessageBuilder {
    private MessageBuilder() {}

    // Appends the number and the suffix and returns the whole text.
    public static String appendNumber(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
