package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * Reads media information with the context it was made with. Callers pass a kind (0 or 2); it
 * changes nothing here, so it is not kept.
 */
public final class MediaInfoProvider {
    public final Context context;

    public MediaInfoProvider(Context context, int kind) {
        this.context = context;
    }

    // The longest track duration of the file in microseconds, or 0 when it cannot be read.
    public long durationOf(String path) {
        long duration = 0L;
        try {
            MediaExtractor extractor = MediaExtractorFactory.create(this.context, path);
            try {
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        duration = Math.max(duration, format.getLong(MediaFormat.KEY_DURATION));
                    }
                }
            } finally {
                extractor.release();
            }
        } catch (Exception e) {
            TaggedLog.warn("ProVideoEditor-Renderer", "Failed to read the duration of " + path + ": " + e.getMessage());
        }
        return duration;
    }
}
