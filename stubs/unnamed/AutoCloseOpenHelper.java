package unnamed;

/**
 * Stand-in for Room's open helper that closes the wrapped one's database after a time unused.
 * The work database never wraps its helper in one, so only the type is needed: setup looks for it
 * among the delegating helpers.
 */
public interface AutoCloseOpenHelper extends OpenHelper, DelegatingOpenHelper {
}
