// Stands for media3's BitmapOverlay: an overlay that the media framework asks, for each frame's
// presentation time, for its bitmap and for the settings that place it on the frame. The static
// overlay that `of` makes gives the same bitmap and settings at every time.
package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.OverlaySettings;

public class LayerDrawable implements Renderable {
    public final Bitmap bitmap;
    public final OverlaySettings settings;

    public LayerDrawable(Bitmap bitmap, OverlaySettings settings) {
        this.bitmap = bitmap;
        this.settings = settings;
    }

    public static LayerDrawable of(Bitmap bitmap, OverlaySettings settings) {
        return new LayerDrawable(bitmap, settings);
    }

    public Bitmap getBitmap(long presentationTimeUs) {
        return bitmap;
    }

    public OverlaySettings getOverlaySettings(long presentationTimeUs) {
        return settings;
    }
}
