package unnamed;

import android.graphics.Typeface;

/**
 * Stands for androidx.core's ResourcesCompat.FontCallback: told when a font is retrieved.
 */
public abstract class FontCallback {
    public abstract void onFontRetrieved(Typeface typeface);
}
