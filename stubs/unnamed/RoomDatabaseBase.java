package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's database base class: the state set while a database is built, and the
 * hooks its generated implementation fills in.
 */
public abstract class RoomDatabaseBase {
    public boolean initialized;
    public DbConnectionManager connectionManager;
    public InvalidationTracker invalidationTracker;
    public final LinkedHashMap typeConverters = new LinkedHashMap();
    public Executor internalQueryExecutor;
    public SerialExecutor internalTransactionExecutor;
    public Scopes coroutineScope;
    public boolean allowMainThreadQueries;

    // Databases generated before open delegates existed offer none.
    public SchemaOpenDelegate createOpenDelegate() {
        throw new NotImplementedFailure();
    }

    public abstract InvalidationTracker createInvalidationTracker();

    // The auto migration spec types the builder must be given.
    public Set getRequiredAutoMigrationSpecs() {
        return Collections.emptySet();
    }

    // The generated auto migrations, given the specs by type.
    public List createAutoMigrations(Map autoMigrationSpecs) {
        return Collections.emptyList();
    }

    // The type converter types the builder must be given, by the type that needs them.
    public LinkedHashMap getRequiredTypeConverterClasses() {
        return new LinkedHashMap();
    }
}
