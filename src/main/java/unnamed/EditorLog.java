package unnamed;

import android.util.Log;

/**
 * Logs a problem that is only noted.
 */
public final class EditorLog {
    private EditorLog() {}

    // Writes the message as a warning.
    public static void log(String message) {
        Log.w("ProVideoEditor", message);
    }
}
