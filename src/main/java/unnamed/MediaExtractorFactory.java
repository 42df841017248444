package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * Media sources by path.
 */
public final class MediaExtractorFactory {
    private MediaExtractorFactory() {}

    // A path with a scheme is parsed as a Uri; any other is a file.
    public static Uri toUri(String path) {
        Uri uri = Uri.parse(path);
        return uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri;
    }
}
