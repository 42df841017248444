package unnamed;

import android.net.Uri;

/**
 * Stands for the media framework's MediaItem: the media at a uri.
 */
public final class MediaClip {
    public static final class Builder {
        public Uri uri;

        public MediaClip build() {
            return new MediaClip(uri);
        }
    }

    public final Uri uri;

    public MediaClip(Uri uri) {
        this.uri = uri;
    }
}
