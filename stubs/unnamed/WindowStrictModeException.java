package unnamed;

/**
 * Stand-in for the window library's strict-mode exception, thrown when a check fails in strict
 * mode.
 */
public class WindowStrictModeException extends RuntimeException {
    public WindowStrictModeException(String message) {
        super(message);
    }
}
