package unnamed;

/**
 * Stand-in for Room's invalidation tracker: the tables of a database whose changes it reports.
 */
public final class InvalidationTracker {
    public final RoomDatabaseBase database;
    public final String[] tableNames;

    public InvalidationTracker(RoomDatabaseBase database, String... tableNames) {
        this.database = database;
        this.tableNames = tableNames;
    }
}
