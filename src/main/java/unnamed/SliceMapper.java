package unnamed;

/**
 * Maps a time slice raster of width x height onto the video frame.
 */
public final class SliceMapper {
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;

    public SliceMapper(int width, int height, int videoWidth, int videoHeight) {
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }
}
