package unnamed;

import java.util.Collection;

/**
 * Collection helpers.
 */
public final class CollectionHelpers {
    private CollectionHelpers() {}

    // Adds every element in iteration order; true when the collection changed.
    public static boolean addAll(Collection target, Iterable elements) {
        boolean changed = false;
        for (Object element : elements) {
            changed |= target.add(element);
        }
        return changed;
    }
}
