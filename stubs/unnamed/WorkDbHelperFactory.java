package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's open helper factory, which keeps the work database in the no-backup
 * directory.
 */
public final class WorkDbHelperFactory implements OpenHelperFactory {
    public WorkDbHelperFactory(Context context) {
    }

    @Override
    public OpenHelper create(DatabaseConfig config) {
        return new FrameworkSqliteOpenHelper(config.name, true);
    }
}
