package unnamed;

import android.graphics.Bitmap;

/**
 * An audio visualizer ready to draw: the bitmap it draws into, the layer that places that bitmap,
 * its spec, layout size, rotation and raster scale.
 */
public final class VisualizerResult extends LayerDrawable {
    public final LayerDrawable layer;
    public final AudioVisualizer spec;
    public final int width;
    public final int height;
    public final float rotationDegrees;
    public final float scaleX;
    public final float scaleY;

    public VisualizerResult(LayerDrawable layer, Bitmap bitmap, AudioVisualizer spec, int width, int height, float rotationDegrees, float scaleX, float scaleY) {
        super(bitmap, layer.settings);
        this.layer = layer;
        this.spec = spec;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
