package unnamed;

import android.graphics.Bitmap;

/**
 * The frames of an animated layer.
 */
public interface FrameSource {
    int getCount();

    Bitmap getFrame(int index);
}
