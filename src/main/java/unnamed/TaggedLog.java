package unnamed;

import android.util.Log;

/**
 * Tagged log lines. Levels below minLevel are not written.
 */
public final class TaggedLog {
    private TaggedLog() {}

    // The lowest level written, as android.util.Log's levels.
    public static int minLevel = Log.VERBOSE;

    public static void info(String tag, String message) {
        if (minLevel <= Log.INFO) Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (minLevel <= Log.ERROR) Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        if (minLevel <= Log.WARN) Log.w(tag, message);
    }
}
