package unnamed;

import android.util.Log;

/**
 * Logs a problem that is only noted.
 */
public final class Logger2 {
    private Logger2() {}

    // Writes the message as a warning.
    public static void log(String message) {
        Log.w("ProVideoEditor", message);
    }
}
