package unnamed;

/**
 * Logging of a message made of a text and a value.
 */
public final class LogText {
    private LogText() {}

    public static void log(String text, String value, String tag) {
        TaggedLog.warn(tag, text + value);
    }
}
