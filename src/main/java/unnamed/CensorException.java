package unnamed;

/**
 * A censor layer could not be built, so the render must not go on without it.
 */
public final class CensorException extends RuntimeException {
    public CensorException(String message, Throwable cause) {
        super(message, cause);
    }
}
