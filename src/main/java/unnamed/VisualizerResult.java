package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.OverlaySettings;

/**
 * An audio visualizer ready to draw: the bitmap it draws into, placed as its layer is placed at
 * each time. Its spec, layout size, rotation and raster scale are not read here, so they are not
 * kept.
 */
public final class VisualizerResult extends LayerDrawable {
    public final LayerDrawable layer;

    public VisualizerResult(LayerDrawable layer, Bitmap bitmap, AudioVisualizer spec, int width, int height, float rotationDegrees, float scaleX, float scaleY) {
        super(bitmap, layer.settings);
        this.layer = layer;
    }

    @Override
    public OverlaySettings getOverlaySettings(long presentationTimeUs) {
        return layer.getOverlaySettings(presentationTimeUs);
    }
}
