// Stands for media3's MediaItem and its Builder (a): an item for one Uri.
package unnamed;

import android.net.Uri;

public final class by0 {
    // A static the caller reads before building.
    public static int g_2;

    public final Uri uri;

    private by0(Uri uri) {
        this.uri = uri;
    }

    public static final class a {
        public Uri b;

        public by0 a() {
            return new by0(b);
        }
    }
}
