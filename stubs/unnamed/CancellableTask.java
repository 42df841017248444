package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

/**
 * Stands for kotlinx.coroutines' CancellableContinuationImpl: resumes the continuation it wraps
 * once, on its dispatcher, or cancels it.
 */
public final class CancellableTask implements Continuation {
    public final Continuation delegate;
    public final Dispatcher dispatcher;
    private final AtomicBoolean completed = new AtomicBoolean();

    public CancellableTask(Continuation delegate, Dispatcher dispatcher) {
        this.delegate = delegate;
        this.dispatcher = dispatcher;
    }

    @Override
    public CoroutineContext getContext() {
        return delegate.getContext();
    }

    /**
     * A second resume is ignored here, while kotlinx.coroutines throws IllegalStateException when
     * a continuation that was not cancelled is resumed twice.
     */
    @Override
    public void resumeWith(Object result) {
        if (completed.compareAndSet(false, true)) {
            dispatcher.dispatch(dispatcher, () -> delegate.resumeWith(result));
        }
    }

    // Resumes in this thread when called from its own dispatcher, else dispatches as usual.
    public void resumeUndispatched(Dispatcher caller, Object value) {
        if (caller != dispatcher) {
            resumeWith(value);
        } else if (completed.compareAndSet(false, true)) {
            delegate.resumeWith(value);
        }
    }

    public boolean cancel(Throwable cause) {
        if (!completed.compareAndSet(false, true)) {
            return false;
        }
        Throwable failure = cause != null ? cause : new CancellationException("Continuation was cancelled");
        dispatcher.dispatch(dispatcher, () -> delegate.resumeWith(new Result.Failure(failure)));
        return true;
    }
}
