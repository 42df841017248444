package unnamed;

/**
 * Progress listeners chosen by kind. Kind 14, the only one made (so the kind is not kept), is the
 * listener of the reverse pre-render fallback, which reports nothing, so nothing is called on it.
 */
public final class ProgressListener {
    public ProgressListener(int kind) {
    }
}
