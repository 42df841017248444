package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator that computes each element on demand. a() either sets l and k = 1 (ready) or sets
 * k = 2 (done).
 */
public abstract class c0 implements Iterator {
    // 0: not computed, 1: ready, 2: done, 3: failed while computing.
    public int k;
    public Object l;

    public abstract void a();

    @Override
    public boolean hasNext() {
        switch (k) {
            case 1:
                return true;
            case 2:
                return false;
            case 3:
                throw new IllegalArgumentException("Failed requirement.");
            default:
                k = 3;
                a();
                return k == 1;
        }
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        k = 0;
        return l;
    }
}
