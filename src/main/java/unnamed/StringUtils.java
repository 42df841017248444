package unnamed;

/**
 * String helpers.
 */
public final class StringUtils {
    private StringUtils() {}

    // The text without leading and trailing whitespace.
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    // The first count characters, or the whole text when shorter.
    public static String take(String text, int count) {
        return text.substring(0, Math.min(count, text.length()));
    }

    // The text with zeros in front up to length characters.
    public static String padStart(String text, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            builder.append('0');
        }
        return builder.append(text).toString();
    }
}
