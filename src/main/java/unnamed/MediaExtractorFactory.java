package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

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

    // A platform extractor opened on the path; the caller releases it.
    public static MediaExtractor create(Context context, String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, toUri(path), null);
        } catch (IOException | RuntimeException e) {
            extractor.release();
            throw e;
        }
        return extractor;
    }
}
