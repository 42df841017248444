package unnamed;

import android.os.Bundle;

/**
 * A value that writes itself into a Bundle.
 */
public abstract class BundleEntry {
    public abstract void writeToBundle(Bundle bundle);
}
