package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Stands for androidx.appcompat's AppCompatTextHelper: the text view whose font may still be
 * loading.
 */
public final class TextHelper {
    public final TextView view;
    public boolean asyncFontPending;
    public Typeface fontTypeface;

    public TextHelper(TextView view) {
        this.view = view;
    }
}
