package unnamed;

/**
 * Stand-in for the media framework's seek map, which an extractor gives its output once it knows
 * the stream's layout; getDurationUs is the stream's duration in microseconds.
 */
public final class SeekMap {
    private final long durationUs;

    public SeekMap(long durationUs) {
        this.durationUs = durationUs;
    }

    public long getDurationUs() {
        return durationUs;
    }
}
