package unnamed;

import java.util.List;

/**
 * Stand-in for a coroutine scope: a context that always holds a job.
 */
public final class Scopes {
    public final ScopeContext context;

    private Scopes(ScopeContext context) {
        this.context = context;
    }

    // A scope over the context, with a new job when the context has none.
    public static Scopes create(ScopeContext context) {
        for (Object element : (List<Object>) context.elements) {
            if (element instanceof Job) {
                return new Scopes(context);
            }
        }
        return new Scopes(context.plus(new Job()));
    }

    // A job whose children fail on their own, without cancelling it. Jobs are not run here, so it
    // is a plain job.
    public static Job supervisorJob() {
        return new Job();
    }

    /**
     * Stand-in for a coroutine job.
     */
    public static final class Job {
    }
}
