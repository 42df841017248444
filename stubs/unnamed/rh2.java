package unnamed;

/**
 * Stand-in for the window library's strict-mode exception, thrown when a check fails in strict
 * mode.
 */
public class rh2 extends RuntimeException {
    public rh2(String message) {
        super(message);
    }
}
