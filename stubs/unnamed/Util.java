package unnamed;

import android.os.Build;

/**
 * Stand-in for the media framework's utility constants: SDK_INT is the platform's API level.
 */
public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {}
}
