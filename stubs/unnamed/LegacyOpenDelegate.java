package unnamed;

/**
 * Stand-in for Room's open delegate of databases that offer none of their own; it defers to the
 * database.
 */
public final class LegacyOpenDelegate extends SchemaOpenDelegate {
    public LegacyOpenDelegate(RoomDatabaseBase database) {
    }
}
