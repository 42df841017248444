package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images from a media source.
 */
public final class BitmapLoader {
    private BitmapLoader() {}

    /**
     * Decodes the source, subsampled by the largest power of two that keeps it at least width x
     * height (no subsampling when either is not positive). config picks the pixel format, the
     * decoder's choice when null. defaultMask marks the caller's defaulted arguments, which this
     * helper does not take. Returns null when nothing decodes.
     */
    public static Bitmap decode(MediaSource source, int width, int height, Bitmap.Config config, int defaultMask) {
        byte[] data = source.readBytes();
        if (data == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        if (config != null) {
            options.inPreferredConfig = config;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
