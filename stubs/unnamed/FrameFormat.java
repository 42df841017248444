package unnamed;

/**
 * Stands for the effect pipeline's frame format: size, the HardwareBuffer format (-1 when not
 * set) and colour info.
 */
public final class FrameFormat {
    public final int width;
    public final int height;
    public final int bufferFormat;
    public final ColorInfo colorInfo;

    public FrameFormat(int width, int height, int bufferFormat, ColorInfo colorInfo) {
        this.width = width;
        this.height = height;
        this.bufferFormat = bufferFormat;
        this.colorInfo = colorInfo;
    }
}
