package unnamed;

import android.graphics.Bitmap;

/**
 * Decodes the frames of a frame sequence after the first: at the raster size, for the video size,
 * raster scale and pixel budget of the layer.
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

    // The frame's raster, or null when it does not decode.
    public Bitmap decode(int index) {
        PreparedLayer frame = LayerRenderer.decodeFrame(clip, width, height, videoWidth, videoHeight, composeScale, bitmapBudget, index);
        return frame != null ? frame.bitmap : null;
    }
}
