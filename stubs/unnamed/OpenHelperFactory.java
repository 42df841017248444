package unnamed;

/**
 * Stand-in for the factory that makes a database's open helper from its configuration.
 */
public interface OpenHelperFactory {
    OpenHelper create(DatabaseConfig config);
}
