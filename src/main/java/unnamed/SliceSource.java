package unnamed;

import java.util.List;

/**
 * What drawing one time slice of a run of static layers needs: the slice plan, raster and video
 * sizes, raster scale, pixel budget and the layers of the run. Slices are not drawn here, so none
 * of it is kept.
 */
public final class SliceSource {
    public SliceSource(TimeSliceSequence sequence, int width, int height, int videoWidth, int videoHeight, float composeScale, long bitmapBudget, List layers) {
    }
}
