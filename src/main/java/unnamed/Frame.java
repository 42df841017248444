package unnamed;

/**
 * Raw pixels of one frame: width * height pixels of channels bytes each, row by row.
 */
public final class Frame {
    public final int width;
    public final int height;
    public final int channels;
    public final byte[] data;

    public Frame(int width, int height, int channels, byte[] data) {
        this.width = width;
        this.height = height;
        this.channels = channels;
        this.data = data;
    }
}
