package unnamed;

/**
 * Stand-in for the media framework's seek map, which an extractor gives its output once it knows
 * the stream's layout; g is the stream's duration in microseconds.
 */
public final class vm1 {
    private final long durationUs;

    public vm1(long durationUs) {
        this.durationUs = durationUs;
    }

    public long g() {
        return durationUs;
    }
}
