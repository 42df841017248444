/*
 * Serves in-memory frames according to kind: getCount and getFrame both cast data to a List for
 * kind 12 and throw IllegalStateException for any other kind, so a wrong kind only fails on the
 * first read, not at construction.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Frames held in memory, read by kind: 12 is a list of frame bitmaps.
 */
public final class SequenceData implements FrameSource {
    public final int kind;
    public final Object data;

    public SequenceData(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override
    public int getCount() {
        switch (this.kind) {
            case 12:
                return ((List) this.data).size();
            default:
                throw new IllegalStateException("Unknown sequence kind " + this.kind);
        }
    }

    @Override
    public Bitmap getFrame(int index) {
        switch (this.kind) {
            case 12:
                // An index outside the list throws from List.get, since no bounds check is done
                // here.
                return (Bitmap) ((List) this.data).get(index);
            default:
                throw new IllegalStateException("Unknown sequence kind " + this.kind);
        }
    }
}
