package unnamed;

import android.util.Log;

/**
 * Logging helpers.
 */
public final class Log2 {
    // The level of the messages below; callers read it before they log.
    public static int a = Log.WARN;

    private Log2() {}

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
