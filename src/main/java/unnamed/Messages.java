package unnamed;

/**
 * Message helpers.
 */
public final class Messages {
    private Messages() {}

    // The message followed by the value.
    public static String withValue(String message, int value) {
        return message + value;
    }
}
