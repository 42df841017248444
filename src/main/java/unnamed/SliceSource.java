package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one time slice of a run of static layers: the layers of the groups that cover the slice,
 * in their order, into a raster of width x height for the video size, at the raster scale and
 * pixel budget.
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

    // The slice's raster, or null when none of its layers decodes.
    public TransformedBitmap draw(int index) {
        ArrayList covering = new ArrayList();
        for (Object group : ((TimeSlice) sequence.slices.get(index)).ranges) {
            for (Object position : (List) sequence.groups.get(((Number) group).intValue())) {
                covering.add(layers.get(((Number) position).intValue()));
            }
        }
        return LayerRenderer.drawToBitmap(width, height, videoWidth, videoHeight, new ImageLayerRenderer(covering, videoWidth, videoHeight, composeScale, bitmapBudget));
    }
}
