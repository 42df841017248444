package unnamed;

import android.graphics.Bitmap;

/**
 * The matte bitmap at a texture's size, with the clip time it was last handed out for.
 */
public final class BitmapTexture {
    public final int width;
    public final int height;
    public final Bitmap bitmap;
    private long uploadedTimeUs = Long.MIN_VALUE;

    public BitmapTexture(int width, int height) {
        this.width = width;
        this.height = height;
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    // True when the clip time differs from the last one asked for, which it then remembers.
    public boolean needsUpdate(long clipTimeUs) {
        boolean changed = clipTimeUs != uploadedTimeUs;
        uploadedTimeUs = clipTimeUs;
        return changed;
    }

    public void release() {
        bitmap.recycle();
    }
}
