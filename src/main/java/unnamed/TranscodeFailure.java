package unnamed;

/**
 * A transcode that failed to start or to finish, with the error that stopped it as its cause.
 */
public final class TranscodeFailure extends Exception {
    public TranscodeFailure(Exception cause) {
        super(cause);
    }
}
