package unnamed;

/**
 * Settings of a raw frame stream.
 */
public final class StreamConfig {
    public final Format format;

    public StreamConfig(Format format) {
        this.format = format;
    }

    /**
     * Raw pixel formats: "luma" has one byte per pixel, "rgb" three.
     */
    public enum Format {
        LUMA(1),
        RGB(3);

        public final int channels;

        Format(int channels) {
            this.channels = channels;
        }
    }
}
