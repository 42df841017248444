package unnamed;

import android.util.Log;

/**
 * Stand-in for WorkManager's Logger: prefixed tags and logcat output at or above a level.
 */
public class WorkLogger {
    private static final String TAG_PREFIX = "WM-";
    private static final int MAX_PREFIXED_TAG_LENGTH = 20;
    private static WorkLogger logger;

    public final int loggingLevel;

    public WorkLogger(int loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    // The shared logger; until one is set it logs from DEBUG up.
    public static synchronized WorkLogger get() {
        if (logger == null) {
            logger = new WorkLogger(Log.DEBUG);
        }
        return logger;
    }

    // "WM-" and the tag, cut so the whole stays within logcat's 23 characters.
    public static String tagWithPrefix(String tag) {
        return TAG_PREFIX + (tag.length() >= MAX_PREFIXED_TAG_LENGTH ? tag.substring(0, MAX_PREFIXED_TAG_LENGTH) : tag);
    }

    public void debug(String tag, String message) {
        if (loggingLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }
}
