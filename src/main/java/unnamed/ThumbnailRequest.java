package unnamed;

import java.util.ArrayList;

/**
 * What to extract: the video, the timestamps in microseconds, the target size and how to fit it
 * ("cover" or "contain"), and the output format with its quality.
 */
public final class ThumbnailRequest {
    public final String source;
    public final ArrayList timestamps;
    public final int width;
    public final int height;
    public final String scaleType;
    public final String format;
    public final int quality;

    public ThumbnailRequest(String source, ArrayList timestamps, int width, int height, String scaleType, String format, int quality) {
        this.source = source;
        this.timestamps = timestamps;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        this.format = format;
        this.quality = quality;
    }
}
