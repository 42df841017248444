package unnamed;

import android.app.Activity;

/**
 * Stand-in for the Flutter embedding's activity base, which hosts the app's Dart side. The real
 * one starts the Flutter engine; this one is a plain Activity so the app's own code runs.
 */
public class HostActivity extends Activity {
}
