package unnamed;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class Log2 {
    // A log level that callers read before they log.
    public static int a = Log.WARN;

    private Log2() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
