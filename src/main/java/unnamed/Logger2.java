package unnamed;

import android.util.Log;

/**
 * Reports a bad argument or logs a problem that is only noted.
 */
public final class Logger2 {
    private Logger2() {}

    // Throws IllegalArgumentException with the message.
    public static void k(String message) {
        throw new IllegalArgumentException(message);
    }

    // Writes the message as a warning.
    public static void log(String message) {
        Log.w("ProVideoEditor", message);
    }
}
