package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's open helper factory, which keeps the work database in the no-backup
 * directory.
 */
public final class WorkDbHelperFactory implements OpenHelperFactory {
    private final Context context;

    public WorkDbHelperFactory(Context context) {
        this.context = context;
    }

    @Override
    public OpenHelper create(DatabaseConfig config) {
        return new FrameworkSqliteOpenHelper(context, config.name, true);
    }
}
