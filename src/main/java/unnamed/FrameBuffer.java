package unnamed;

import android.graphics.Bitmap;

import java.util.TreeMap;

/**
 * Frames held for later. As a layer's frame source: the first is decoded already, the others come
 * from the provider when they are shown. As a stream's buffer: frames that arrived ahead of their
 * turn, by id, and the id to hand on next, guarded by its own monitor.
 */
public final class FrameBuffer implements FrameSource {
    public final int count;
    public final Bitmap first;
    public final FrameEntry provider;
    public final TreeMap pending = new TreeMap();
    public int nextId;
    public final BiCallback resizer;
    private int shownIndex;
    private Bitmap shown;

    public FrameBuffer(int count, Bitmap first, FrameEntry provider) {
        this.count = count;
        this.first = first;
        this.provider = provider;
        this.resizer = null;
    }

    public FrameBuffer(BiCallback resizer) {
        this.count = 0;
        this.first = null;
        this.provider = null;
        this.resizer = resizer;
    }

    @Override
    public int getCount() {
        return count;
    }

    // Decodes one frame at a time; a frame that does not decode keeps the frame shown before it.
    @Override
    public Bitmap getFrame(int index) {
        if (index == 0) {
            return first;
        }
        if (index != shownIndex) {
            Bitmap decoded = provider.decode(index);
            if (decoded != null) {
                shown = decoded;
            }
            shownIndex = index;
        }
        return shown != null ? shown : first;
    }
}
