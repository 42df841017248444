package unnamed;

import android.util.Log;

/**
 * Tagged log lines. Levels below a are not written.
 */
public final class Log2 {
    private Log2() {}

    // The lowest level written, as android.util.Log's levels.
    public static int a = Log.VERBOSE;

    public static void info(String tag, String message) {
        if (a <= Log.INFO) Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        if (a <= Log.ERROR) Log.e(tag, message);
    }

    public static void warn(String tag, String message) {
        if (a <= Log.WARN) Log.w(tag, message);
    }
}
