package unnamed;

/**
 * Progress listeners chosen by kind. Kind 14 is the listener of the reverse pre-render fallback,
 * which reports nothing.
 */
public final class InvalidatingOpenHelper {
    public final int kind;

    public InvalidatingOpenHelper(int kind) {
        this.kind = kind;
    }

    public void onProgress(float progress) {
    }
}
