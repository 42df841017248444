/*
 * Keeps the builder's settings in public mutable fields that callers set directly, where Room's
 * builder sets them through chained methods; addMigration records both versions, as Room does.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for Room's database builder, for the work database: the settings that build its
 * configuration.
 */
public final class DatabaseBuilder {
    public final Context context;
    public final String name;
    public final TypeRef databaseType = new TypeRef(WorkDatabase.class);
    public boolean allowMainThreadQueries;
    public OpenHelperFactory openHelperFactory;
    public Executor queryExecutor;
    public Executor transactionExecutor;
    public final ArrayList callbacks = new ArrayList();
    public final MigrationRegistry migrationRegistry = new MigrationRegistry();
    public final LinkedHashSet migrationStartAndEndVersions = new LinkedHashSet();
    public final Set migrationsNotRequiredFrom = new LinkedHashSet();
    public final ArrayList typeConverters = new ArrayList();
    public final ArrayList autoMigrationSpecs = new ArrayList();
    public boolean requireMigration = true;
    public boolean allowDestructiveMigrationOnDowngrade;
    public boolean dropAllTables;

    // A null name builds an in-memory database.
    public DatabaseBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void addMigration(SchemaMigration migration) {
        migrationStartAndEndVersions.add(migration.startVersion);
        migrationStartAndEndVersions.add(migration.endVersion);
        migrationRegistry.addMigration(migration);
    }
}
