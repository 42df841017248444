package unnamed;

import java.util.Comparator;

/**
 * Comparators chosen by kind. Kind 1, the only one made: by the values of the selectors in turn,
 * the first that differs deciding; a null value sorts first.
 */
public final class SelectorComparator implements Comparator {
    private final DepthKey[] selectors;

    public SelectorComparator(int kind, DepthKey[] selectors) {
        this.selectors = selectors;
    }

    @Override public int compare(Object first, Object second) {
        for (DepthKey selector : selectors) {
            Comparable a = (Comparable) selector.apply(first);
            Comparable b = (Comparable) selector.apply(second);
            int order = a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
