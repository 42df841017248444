/*
 * Steps through an arithmetic progression, stopping at the last value actually reached; the
 * hasNext flag clears once that value is returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the ints of a range; hasNext tells whether one is left.
 */
public final class IntRangeIterator implements Iterator {
    private final int step;
    private final int finalElement;
    public boolean hasNext;
    private int next;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        // Last value reached from first: first 1, last 10, step 4 gives 10 - floorMod(9, 4) = 9,
        // so the values are 1, 5, 9.
        this.finalElement = step > 0 ? last - Math.floorMod(last - first, step) : last + Math.floorMod(first - last, -step);
        this.hasNext = step > 0 ? first <= last : first >= last;
        // An empty range starts on finalElement with hasNext false, so nextInt throws at once.
        this.next = hasNext ? first : finalElement;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    public int nextInt() {
        int value = next;
        if (value == finalElement) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public Object next() {
        return nextInt();
    }
}
