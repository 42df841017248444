package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Small value helpers.
 */
public final class ScopeContext {
    private ScopeContext() {}

    // As a coroutine context: where its work runs and the job it belongs to.
    public CoroutineDispatcher dispatcher;
    public CoroutineJob job;

    // The context of a dispatcher and a job.
    public static ScopeContext of(CoroutineDispatcher dispatcher, CoroutineJob job) {
        ScopeContext context = new ScopeContext();
        context.dispatcher = dispatcher;
        context.job = job;
        return context;
    }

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

    // The text itself, which must not be null.
    public static String requireNonNull(String text) {
        return Objects.requireNonNull(text);
    }
}
