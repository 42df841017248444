package unnamed;

import java.util.Comparator;
import java.util.List;

/**
 * Orders indices by kind. Kind 1 puts them in the order of their values in a list of timestamps.
 */
public final class IndexComparator implements Comparator {
    public final int kind;
    public final Object values;

    public IndexComparator(int kind, Object values) {
        this.kind = kind;
        this.values = values;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            default: {
                List timestamps = (List) this.values;
                long first = ((Number) timestamps.get(((Number) a).intValue())).longValue();
                long second = ((Number) timestamps.get(((Number) b).intValue())).longValue();
                return Long.compare(first, second);
            }
        }
    }
}
