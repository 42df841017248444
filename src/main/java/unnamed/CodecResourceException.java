package unnamed;

/**
 * The device had no codec free for a render.
 */
public final class CodecResourceException extends Exception {
    public CodecResourceException(String message) {
        super(message);
    }
}
