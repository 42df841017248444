package unnamed;

/**
 * Stand-in for Room's connection manager: makes the open helper from the configuration and keeps
 * the delegate that sets the schema up.
 */
public final class DbConnectionManager {
    public final DatabaseConfig configuration;
    private final OpenHelper openHelper;

    public DbConnectionManager(DatabaseConfig configuration, SchemaOpenDelegate openDelegate) {
        this.configuration = configuration;
        this.openHelper = configuration.openHelperFactory.create(configuration);
    }

    public OpenHelper getOpenHelper() {
        return openHelper;
    }
}
