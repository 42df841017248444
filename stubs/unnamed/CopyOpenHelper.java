package unnamed;

/**
 * Stand-in for Room's open helper that copies a prepackaged database before the wrapped one opens
 * it. The work database is never prepackaged, so only the type is needed: setup looks for it
 * among the delegating helpers.
 */
public interface CopyOpenHelper extends OpenHelper, DelegatingOpenHelper {
}
