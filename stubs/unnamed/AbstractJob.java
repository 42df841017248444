/*
 * A job that ends at most once: the first call to resumeWith or cancelCoroutine changes the state
 * and calls onCompleted or onCancelled.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Stands for kotlinx.coroutines' AbstractCoroutine: a job that ends once, completed with a value
 * (onCompleted) or cancelled with a cause (onCancelled).
 */
public abstract class AbstractJob implements Continuation {
    private static final int ACTIVE = 0;
    private static final int COMPLETED = 1;
    private static final int CANCELLED = 2;

    public final ExecutionContext context;
    private final AtomicInteger state = new AtomicInteger(ACTIVE);

    protected AbstractJob(ExecutionContext parentContext, boolean initParentJob) {
        this.context = parentContext;
    }

    public boolean isCancelled() {
        return state.get() == CANCELLED;
    }

    public String cancellationExceptionMessage() {
        return "Job was cancelled";
    }

    public void cancelInternal(CancellationException cause) {
        cancelCoroutine(cause);
    }

    public boolean cancelCoroutine(Throwable cause) {
        return finish(cause, null);
    }

    // A cancellation counts as handled; any other failure is left to the subclass to report.
    public void onCancelled(Throwable cause, boolean handled) {
    }

    public void onCompleted(Object value) {
    }

    @Override
    public CoroutineContext getContext() {
        // This gives the empty context, unlike kotlinx.coroutines, where the coroutine's context
        // is the parent context plus the job itself.
        return EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        if (result instanceof Result.Failure) {
            finish(((Result.Failure) result).exception, null);
        } else {
            finish(null, result);
        }
    }

    private boolean finish(Throwable cause, Object value) {
        if (!state.compareAndSet(ACTIVE, cause == null ? COMPLETED : CANCELLED)) {
            return false;
        }
        if (cause != null) {
            onCancelled(cause, cause instanceof CancellationException);
        } else {
            onCompleted(value);
        }
        return true;
    }
}
