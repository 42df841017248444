package unnamed;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

/**
 * Comparators chosen by kind. Kind 1, the only one made: by the values of the selectors in turn,
 * the first that differs deciding; a null value sorts first.
 */
public final class SelectorComparator implements Comparator {
    private final Function1[] selectors;

    public SelectorComparator(int kind, Function1[] selectors) {
        this.selectors = selectors;
    }

    @Override public int compare(Object first, Object second) {
        for (Function1 selector : selectors) {
            Comparable a = (Comparable) selector.invoke(first);
            Comparable b = (Comparable) selector.invoke(second);
            int order = a == b ? 0 : a == null ? -1 : b == null ? 1 : a.compareTo(b);
            if (order != 0) {
                return order;
            }
        }
        return 0;
    }
}
