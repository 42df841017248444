package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's migrations that need the context (the reschedule migrations and the
 * one from 9 to 10, which moves preferences into the database).
 */
public final class ContextMigration extends SchemaMigration {
    public ContextMigration(Context context, int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public ContextMigration(Context context) {
        this(context, 9, 10);
    }
}
