package unnamed;

import java.util.List;

/**
 * What drawing one time slice of a run of static layers needs: the slice plan, raster and video
 * sizes, raster scale, pixel budget and the layers of the run.
 */
public final class SliceSource {
    public final TimeSliceSequence sequence;
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;
    public final float composeScale;
    public final long bitmapBudget;
    public final List layers;

    public SliceSource(TimeSliceSequence sequence, int width, int height, int videoWidth, int videoHeight, float composeScale, long bitmapBudget, List layers) {
        this.sequence = sequence;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.composeScale = composeScale;
        this.bitmapBudget = bitmapBudget;
        this.layers = layers;
    }
}
