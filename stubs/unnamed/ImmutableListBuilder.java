package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the collection library's immutable list builder: addAll adds all the elements,
 * build gives an unmodifiable copy.
 */
public final class ImmutableListBuilder {
    private final ArrayList elements = new ArrayList();

    public ImmutableListBuilder addAll(Iterable values) {
        for (Object value : values) {
            elements.add(value);
        }
        return this;
    }

    public List build() {
        return Collections.unmodifiableList(new ArrayList(elements));
    }
}
