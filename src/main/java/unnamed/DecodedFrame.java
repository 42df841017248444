package unnamed;

import android.graphics.Bitmap;

/**
 * One frame of an animated image and how long it shows, in microseconds.
 */
public final class DecodedFrame {
    public final Bitmap bitmap;
    public final long duration;

    public DecodedFrame(Bitmap bitmap, long duration) {
        this.bitmap = bitmap;
        this.duration = duration;
    }
}
