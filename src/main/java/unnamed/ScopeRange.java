package unnamed;

/**
 * A time range from start to end, both included, in microseconds.
 */
public final class ScopeRange {
    public final long start;
    public final long end;

    public ScopeRange(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScopeRange && ((ScopeRange) other).start == start && ((ScopeRange) other).end == end;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(start) * 31 + Long.hashCode(end);
    }
}
