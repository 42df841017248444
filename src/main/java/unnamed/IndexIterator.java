package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Steps through the ints from first to last. The field hasNext tells whether one is left.
 */
public final class IndexIterator implements Iterator {
    private final int last;
    private int next;
    public boolean hasNext;

    public IndexIterator(int first, int last) {
        this.last = last;
        this.next = first;
        this.hasNext = first <= last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Object next() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        if (value == last) {
            hasNext = false;
        } else {
            next++;
        }
        return Integer.valueOf(value);
    }
}
