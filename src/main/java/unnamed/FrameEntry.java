package unnamed;

/**
 * What decoding one frame of a frame sequence needs: the raster size, video size, raster scale,
 * pixel budget and the layer.
 */
public final class FrameEntry {
    public final float composeScale;
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;
    public final long bitmapBudget;
    public final ClipConfig clip;

    public FrameEntry(float composeScale, int width, int height, int videoWidth, int videoHeight, long bitmapBudget, ClipConfig clip) {
        this.composeScale = composeScale;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.bitmapBudget = bitmapBudget;
        this.clip = clip;
    }
}
