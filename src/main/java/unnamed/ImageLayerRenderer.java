/*
 * Draws a list of image layers onto a Canvas with a shared Paint when invoked as a two-argument
 * function. Each layer is passed to LayerRenderer.drawLayer together with the stored width,
 * height, scale and time. The result reports whether at least one layer was drawn.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

public final class ImageLayerRenderer implements Function2 {
    /**
     * Each element is a ClipConfig, and the cast fails otherwise.
     */
    public final ArrayList layers;
    public final int width;
    public final int height;
    public final float scale;
    public final long timeUs;

    // this is for image layers
    public ImageLayerRenderer(ArrayList layers, int width, int height, float scale, long timeUs) {
        this.layers = layers;
        this.width = width;
        this.height = height;
        this.scale = scale;
        this.timeUs = timeUs;
    }

    @Override
    public final Object invoke(Object canvasArg, Object paintArg) {
        Canvas canvas = (Canvas) canvasArg;
        Paint paint = (Paint) paintArg;
        int successCount = 0;

        for (Iterator iterator = this.layers.iterator(); iterator.hasNext(); ) {
            ClipConfig layer = (ClipConfig)iterator.next();
            try {
                if (LayerRenderer.drawLayer(canvas, paint, layer, this.width, this.height, this.scale, this.timeUs)) {
                    ++successCount;
                }
            } catch (Exception e) {
                TaggedLog.warn("ProVideoEditor-Renderer", "Failed to decode image layer: " + e.getMessage());
            }
        }

        // The result is a boxed Boolean: true if drawLayer returned true for any layer, and false
        // for an empty list.
        return successCount > 0;
    }
}
