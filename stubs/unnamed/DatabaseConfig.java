package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's database configuration: what the builder settled on.
 */
public final class DatabaseConfig {
    public final String name;
    public final OpenHelperFactory openHelperFactory;
    public final MigrationRegistry migrationRegistry;
    public final List callbacks;
    public final boolean allowMainThreadQueries;
    public final JournalMode journalMode;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final List typeConverters;
    public final List autoMigrationSpecs;

    /**
     * Room's DatabaseConfiguration keeps every argument. This stub drops the context, the
     * invalidation intent, the migration and destructive-migration settings, the copy-from
     * sources, the driver and the coroutine context.
     */
    public DatabaseConfig(Context context, String name, OpenHelperFactory openHelperFactory, MigrationRegistry migrationRegistry, List callbacks, boolean allowMainThreadQueries,
                          JournalMode journalMode, Executor queryExecutor, Executor transactionExecutor, Intent multiInstanceInvalidationIntent, boolean requireMigration,
                          boolean allowDestructiveMigrationOnDowngrade, Set migrationNotRequiredFrom, String copyFromAssetPath, File copyFromFile, Callable<InputStream> copyFromInputStream,
                          List typeConverters, List autoMigrationSpecs, boolean allowDestructiveMigrationForAllTables, Object sqliteDriver, ScopeContext queryCoroutineContext) {
        this.name = name;
        this.openHelperFactory = openHelperFactory;
        this.migrationRegistry = migrationRegistry;
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.typeConverters = typeConverters;
        this.autoMigrationSpecs = autoMigrationSpecs;
    }
}
