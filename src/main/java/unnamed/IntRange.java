package unnamed;

/**
 * The integers from first to last, both included; empty when last is below first.
 */
public final class IntRange implements Iterable<Integer> {
    public final int first;
    public final int last;

    public IntRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override public IntRangeIterator iterator() {
        return new IntRangeIterator(first, last);
    }
}
