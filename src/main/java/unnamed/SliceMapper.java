package unnamed;

/**
 * Maps a time slice raster of width x height onto the video frame. Slices are not drawn here, so
 * the sizes are not kept.
 */
public final class SliceMapper {
    public SliceMapper(int width, int height, int videoWidth, int videoHeight) {
    }
}
