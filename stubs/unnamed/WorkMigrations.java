/*
 * Each step is only a start and an end schema version, and versions between steps, such as 2 to 3,
 * have no step here.
 */
package unnamed;

/**
 * Stand-in for WorkManager's schema migrations that need no context, in the order they are
 * registered.
 */
public final class WorkMigrations {
    private WorkMigrations() {}

    public static final SchemaMigration MIGRATION_1 = new SchemaMigration(1, 2);
    public static final SchemaMigration MIGRATION_2 = new SchemaMigration(3, 4);
    public static final SchemaMigration MIGRATION_3 = new SchemaMigration(4, 5);
    public static final SchemaMigration MIGRATION_4 = new SchemaMigration(6, 7);
    public static final SchemaMigration MIGRATION_5 = new SchemaMigration(7, 8);
    public static final SchemaMigration MIGRATION_6 = new SchemaMigration(8, 9);
    public static final SchemaMigration MIGRATION_7 = new SchemaMigration(11, 12);
    public static final SchemaMigration MIGRATION_8 = new SchemaMigration(12, 13);
    public static final SchemaMigration MIGRATION_9 = new SchemaMigration(15, 16);
    public static final SchemaMigration MIGRATION_10 = new SchemaMigration(16, 17);
}
