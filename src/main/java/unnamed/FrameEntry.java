package unnamed;

/**
 * What decoding one frame of a frame sequence needs: the raster size, video size, raster scale,
 * pixel budget and the layer. Frames after the first are not decoded here, so none of it is kept.
 */
public final class FrameEntry {
    public FrameEntry(float composeScale, int width, int height, int videoWidth, int videoHeight, long bitmapBudget, ClipConfig clip) {
    }
}
