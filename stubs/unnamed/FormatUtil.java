package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Stand-in for the media framework's utility class: short keys for stored fields, and language
 * tags in one form.
 */
public final class FormatUtil {
    private static Map<String, String> threeLetterCodes;

    private FormatUtil() {}

    // The key under which field number `field` is stored: the number in base 36.
    public static String fieldKey(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    // Lower case, '-' as the separator, and a two-letter language code where one exists.
    public static String normalizeLanguage(String language) {
        if (language == null) {
            return null;
        }
        String tag = language.replace('_', '-').toLowerCase(Locale.ROOT);
        String main = tag.split("-", 2)[0];
        String twoLetter = twoLetterCodes().get(main);
        return twoLetter == null ? tag : twoLetter + tag.substring(main.length());
    }

    private static synchronized Map<String, String> twoLetterCodes() {
        if (threeLetterCodes == null) {
            Map<String, String> codes = new HashMap<>();
            for (String code : Locale.getISOLanguages()) {
                try {
                    codes.put(new Locale(code).getISO3Language(), code);
                } catch (MissingResourceException e) {
                    // No three-letter form for this language.
                }
            }
            threeLetterCodes = codes;
        }
        return threeLetterCodes;
    }
}
