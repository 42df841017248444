package unnamed;

import android.graphics.Bitmap;

/**
 * Frames decoded on demand: the first is decoded already, the others come from the provider.
 */
public final class FrameBuffer implements FrameSource {
    public final int count;
    public final Bitmap first;
    public final FrameEntry provider;

    public FrameBuffer(int count, Bitmap first, FrameEntry provider) {
        this.count = count;
        this.first = first;
        this.provider = provider;
    }

    @Override
    public int getCount() {
        return count;
    }
}
