package unnamed;

import java.util.LinkedHashMap;
import java.util.TreeMap;

/**
 * Stand-in for Room's migration container: migrations by start version, then end version. A
 * later migration for the same versions replaces the earlier one.
 */
public final class MigrationRegistry {
    public final LinkedHashMap migrations = new LinkedHashMap();

    public void addMigration(SchemaMigration migration) {
        TreeMap targets = (TreeMap) migrations.computeIfAbsent(migration.startVersion, start -> new TreeMap());
        targets.put(migration.endVersion, migration);
    }
}
