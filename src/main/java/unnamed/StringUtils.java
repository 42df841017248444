package unnamed;

import kotlin.text.StringsKt;

/**
 * String helpers, as Kotlin's standard library has them.
 */
public final class StringUtils {
    private StringUtils() {}

    // The text without leading and trailing whitespace.
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    // The first count characters, or the whole text when shorter.
    public static String take(String text, int count) {
        return StringsKt.take(text, count);
    }

    // The text with zeros in front up to length characters.
    public static String padStart(String text, int length) {
        return StringsKt.padStart(text, length, '0');
    }
}
