package unnamed;

/**
 * Stands for the holder androidx.core uses to call a font callback back on a handler.
 */
public final class FontCallbackHolder {
    public final Object callback;

    public FontCallbackHolder(Object callback) {
        this.callback = callback;
    }
}
