package unnamed;

import android.os.Build;

/**
 * Stand-in for the media framework's utility holder: the device description it builds once.
 */
public final class SystemInfo {
  public static final String description =
      Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

  private SystemInfo() {}
}
