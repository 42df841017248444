package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayDeque;

/**
 * Feeds the frames of a stop-motion render to it in order. Once released, the frames not yet fed
 * are freed and none is fed any more.
 */
public final class FrameFeeder {
    public final ArrayDeque<Bitmap> frames = new ArrayDeque<>();
    public boolean released;

    public synchronized void release() {
        released = true;
        for (Bitmap frame : frames) {
            frame.recycle();
        }
        frames.clear();
    }
}
