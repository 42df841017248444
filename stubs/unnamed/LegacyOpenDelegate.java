package unnamed;

/**
 * Stand-in for Room's open delegate of databases that offer none of their own; it defers to the
 * database.
 */
public final class LegacyOpenDelegate extends SchemaOpenDelegate {
    public final RoomDatabaseBase database;

    public LegacyOpenDelegate(RoomDatabaseBase database) {
        super(-1);
        this.database = database;
    }
}
