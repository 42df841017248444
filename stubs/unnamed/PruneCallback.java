package unnamed;

/**
 * Stand-in for WorkManager's database callback that prunes finished work when the database
 * opens. Opening the database is not modelled, so it only takes its place in the callbacks.
 */
public final class PruneCallback {
}
