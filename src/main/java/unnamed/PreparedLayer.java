package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.OverlaySettings;

/**
 * A layer raster ready to draw: its center in normalized device coordinates, its overlay
 * settings, its size in video pixels and the scale from raster to layout.
 */
public final class PreparedLayer {
    public final Bitmap bitmap;
    public final float vertexX;
    public final float vertexY;
    public final OverlaySettings overlaySettings;
    public final int sizeW;
    public final int sizeH;
    public final float scaleX;
    public final float scaleY;

    public PreparedLayer(Bitmap bitmap, float vertexX, float vertexY, OverlaySettings overlaySettings, int sizeW, int sizeH, float scaleX, float scaleY) {
        this.bitmap = bitmap;
        this.vertexX = vertexX;
        this.vertexY = vertexY;
        this.overlaySettings = overlaySettings;
        this.sizeW = sizeW;
        this.sizeH = sizeH;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
