package unnamed;

import android.util.Log;

/**
 * Stands for WorkManager's Logger: writes its messages to the log.
 */
public final class WorkLogger {
    private static final WorkLogger INSTANCE = new WorkLogger();

    public static WorkLogger get() {
        return INSTANCE;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
