package unnamed;

/**
 * The device has no encoder for the format a render asks for.
 */
public final class EncoderUnsupportedException extends Exception {
    public EncoderUnsupportedException(String message) {
        super(message);
    }
}
