package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A coroutine context: where its work runs, the job it belongs to, and its other elements.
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
