package unnamed;

import java.text.Normalizer;

/**
 * Text helpers.
 */
public final class TextNormalization {
    private TextNormalization() {}

    // The text in Unicode normalization form C.
    public static String nfc(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
