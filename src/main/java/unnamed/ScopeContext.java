package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small value helpers.
 */
public final class ScopeContext {
    private ScopeContext() {}

    // An immutable list of one element.
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    // The elements of a coroutine context, at most one of each class.
    List elements = Collections.emptyList();

    ScopeContext(List elements) {
        this.elements = elements;
    }

    // A context with the element added; it replaces an element of the same class.
    public ScopeContext plus(Object element) {
        ArrayList combined = new ArrayList();
        for (Object existing : (List<Object>) elements) {
            if (existing.getClass() != element.getClass()) {
                combined.add(existing);
            }
        }
        combined.add(element);
        return new ScopeContext(combined);
    }
}
