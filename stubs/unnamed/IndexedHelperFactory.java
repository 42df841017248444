package unnamed;

/**
 * Stand-in for the open helper factories, chosen by kind. Kind 24 is the framework SQLite helper
 * factory, Room's default.
 */
public final class IndexedHelperFactory implements OpenHelperFactory {
    public final int kind;

    public IndexedHelperFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public OpenHelper create(DatabaseConfig config) {
        switch (this.kind) {
            default:
                return new FrameworkSqliteOpenHelper(config.name, false);
        }
    }
}
