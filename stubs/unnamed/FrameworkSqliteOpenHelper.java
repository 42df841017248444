package unnamed;

/**
 * Stand-in for the framework SQLite open helper. It records where the database lives; opening it
 * is not modelled.
 */
public final class FrameworkSqliteOpenHelper implements OpenHelper {
    private final String name;
    // The database file goes in the no-backup directory rather than the databases directory.
    public final boolean useNoBackupDirectory;

    public FrameworkSqliteOpenHelper(String name, boolean useNoBackupDirectory) {
        this.name = name;
        this.useNoBackupDirectory = useNoBackupDirectory;
    }

    @Override
    public String getDatabaseName() {
        return name;
    }
}
