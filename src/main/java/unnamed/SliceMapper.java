package unnamed;

/**
 * Places a time slice raster of width x height on the video frame. A slice where no layer draws
 * gets a blank raster, placed as a drawn one is.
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

    public TransformedBitmap blank() {
        return LayerRenderer.drawToBitmap(width, height, videoWidth, videoHeight, (canvas, paint) -> true);
    }
}
