package unnamed;

/**
 * An audio visualizer layer: its mode, the number of bands and the levels, one row of bands per
 * step.
 */
public final class AudioVisualizer {
    public final VisualizerMode mode;
    public final int bands;
    public final float[] data;

    public AudioVisualizer(VisualizerMode mode, int bands, float[] data) {
        this.mode = mode;
        this.bands = bands;
        this.data = data;
    }
}
