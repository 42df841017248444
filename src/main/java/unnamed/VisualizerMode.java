package unnamed;

/**
 * How an audio visualizer draws its bands.
 */
public enum VisualizerMode {
    BARS
}
