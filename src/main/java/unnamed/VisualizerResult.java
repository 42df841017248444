package unnamed;

import android.graphics.Bitmap;

/**
 * An audio visualizer ready to draw: the bitmap it draws into, placed by the layer's settings.
 * Its spec, layout size, rotation and raster scale are not read here, so they are not kept.
 */
public final class VisualizerResult extends LayerDrawable {
    public VisualizerResult(LayerDrawable layer, Bitmap bitmap, AudioVisualizer spec, int width, int height, float rotationDegrees, float scaleX, float scaleY) {
        super(bitmap, layer.settings);
    }
}
