package unnamed;

/**
 * Stand-in for Kotlin's NotImplementedError.
 */
public class NotImplementedFailure extends Error {
    public NotImplementedFailure() {
        super("An operation is not implemented.");
    }
}
