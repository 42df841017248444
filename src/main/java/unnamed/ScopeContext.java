package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * Small value helpers.
 */
public final class ScopeContext {
    private ScopeContext() {}

    // As a coroutine context: where its work runs and the job it belongs to.
    public tv dispatcher;
    public wo0 job;

    // The context of a dispatcher and a job.
    public static ScopeContext v(tv dispatcher, wo0 job) {
        ScopeContext context = new ScopeContext();
        context.dispatcher = dispatcher;
        context.job = job;
        return context;
    }

    // An immutable list of one element.
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }
}
