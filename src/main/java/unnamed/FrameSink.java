package unnamed;

/**
 * Receives each frame of a stream once it has its final size.
 */
public interface FrameSink {
    void emit(Object item, int width, int height, byte[] data, double progress);
}
