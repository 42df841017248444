package unnamed;

import java.text.Normalizer;

/**
 * Text helpers.
 */
public final class y31 {
    private y31() {}

    // The text in Unicode normalization form C.
    public static String e(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
