package unnamed;

/**
 * Stand-in for the Flutter embedding's activity that the app's main screen extends; see
 * HostActivity.
 */
public class CallerActivity extends HostActivity {
}
