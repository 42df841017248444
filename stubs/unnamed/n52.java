package unnamed;

import android.os.Build;

/**
 * Stand-in for the media framework's utility constants: w is the platform's API level.
 */
public final class n52 {
    public static final int w = Build.VERSION.SDK_INT;

    private n52() {}
}
