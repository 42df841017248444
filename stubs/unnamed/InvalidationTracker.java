package unnamed;

/**
 * Stand-in for Room's invalidation tracker, which reports changes to a database's tables. Change
 * tracking is not modelled; a database only keeps the one it made.
 */
public final class InvalidationTracker {
}
