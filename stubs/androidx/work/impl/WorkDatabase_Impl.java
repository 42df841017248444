package androidx.work.impl;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.InvalidationTracker;
import unnamed.SchemaMigration;
import unnamed.SchemaOpenDelegate;

/**
 * Stand-in for the work database's Room-generated implementation, loaded by its name. It is at
 * version 22; its auto migrations cover the steps that the hand-written migrations leave out.
 */
public final class WorkDatabase_Impl extends WorkDatabase {
    public WorkDatabase_Impl() {
    }

    @Override
    public SchemaOpenDelegate createOpenDelegate() {
        return new SchemaOpenDelegate();
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker();
    }

    @Override
    public List createAutoMigrations(Map autoMigrationSpecs) {
        return Arrays.asList(new SchemaMigration(13, 14), new SchemaMigration(14, 15), new SchemaMigration(17, 18), new SchemaMigration(18, 19),
                new SchemaMigration(19, 20), new SchemaMigration(20, 21));
    }
}
