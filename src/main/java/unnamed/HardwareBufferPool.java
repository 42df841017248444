package unnamed;

import android.hardware.HardwareBuffer;

import java.util.ArrayDeque;

/**
 * The buffers of a HardwareBufferFrameProducer. count is every live buffer, queued or handed out;
 * queue holds the free ones; onBufferAvailable is the callback stored while all were taken.
 */
final class HardwareBufferPool {
    public final Object lock = new Object();
    public final ArrayDeque queue = new ArrayDeque();
    public boolean released;
    public int count;
    public Runnable onBufferAvailable;

    /** Takes back a buffer whose frame is done and tells a waiting caller once. */
    public void recycle(HardwareBuffer buffer) {
        Runnable callback;
        synchronized (lock) {
            if (released) {
                buffer.close();
                count--;
                return;
            }
            queue.add(new Entry(buffer));
            callback = onBufferAvailable;
            onBufferAvailable = null;
        }
        if (callback != null) {
            callback.run();
        }
    }

    static final class Entry {
        public final HardwareBuffer buffer;

        Entry(HardwareBuffer buffer) {
            this.buffer = buffer;
        }
    }
}
