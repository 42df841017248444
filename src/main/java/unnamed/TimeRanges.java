package unnamed;

/**
 * Time ranges of layers.
 */
public final class TimeRanges {
    private TimeRanges() {}

    /**
     * The microseconds a layer shows, from startUs up to but not including endUs, as an inclusive
     * range. An open start (-1) is 0 and an open end (-1) runs to Long.MAX_VALUE - 1. Null when the
     * layer shows nothing.
     */
    public static ScopeRange createRange(long startUs, long endUs) {
        long start = startUs == -1L ? 0L : startUs;
        long end = endUs == -1L ? Long.MAX_VALUE - 1L : endUs - 1L;
        return end < start ? null : new ScopeRange(start, end);
    }
}
