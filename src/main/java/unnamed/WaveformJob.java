package unnamed;

/**
 * A waveform being generated; cancelled once the caller asked to stop it.
 */
public final class WaveformJob {
    public volatile boolean cancelled;
}
