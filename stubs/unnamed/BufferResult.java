package unnamed;

/**
 * Stands for the effect pipeline's obtained buffer: the frame to fill and the fence to wait for
 * before writing (null when it is free at once).
 */
public final class BufferResult {
    public final HardwareBufferFrame frame;
    public final ReleaseFence fence;

    public BufferResult(HardwareBufferFrame frame, ReleaseFence fence) {
        this.frame = frame;
        this.fence = fence;
    }
}
