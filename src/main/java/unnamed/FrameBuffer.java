package unnamed;

import java.util.TreeMap;

/**
 * Frames that arrived ahead of their turn, by id, and the id to hand on next. Guarded by its own
 * monitor.
 */
public final class FrameBuffer {
    public final TreeMap pending = new TreeMap();
    public int nextId;
    public final BiCallback resizer;

    public FrameBuffer(BiCallback resizer) {
        this.resizer = resizer;
    }
}
