package unnamed;

/**
 * Stand-in for the SQLite open helper that Room opens its database through.
 */
public interface OpenHelper {
    // The name the database was created under, or null for an in-memory database.
    String getDatabaseName();
}
