package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.t2;

/**
 * A bitmap overlay with the settings that place it on the video frame.
 */
public class LayerDrawable implements Renderable {
    public final Bitmap bitmap;
    public final t2 settings;

    public LayerDrawable(Bitmap bitmap, t2 settings) {
        this.bitmap = bitmap;
        this.settings = settings;
    }

    public static LayerDrawable of(Bitmap bitmap, t2 settings) {
        return new LayerDrawable(bitmap, settings);
    }
}
