package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.Continuation;

/**
 * Stands for kotlinx.coroutines' ScopeCoroutine: a coroutine for a scope that, when it ends,
 * resumes the caller's continuation with its value or its cause.
 */
public class ScopeCoroutine extends AbstractJob {
    public final Continuation uCont;

    public ScopeCoroutine(TransactionScope scope, Continuation uCont) {
        super(scope, true);
        this.uCont = uCont;
    }

    // A child failed; a plain cancellation of the child is not passed on.
    public boolean childCancelled(Throwable cause) {
        if (cause instanceof CancellationException) {
            return true;
        }
        return cancelImpl(cause);
    }

    // Cancels this scope with the cause.
    public final boolean cancelImpl(Throwable cause) {
        return cancelCoroutine(cause);
    }

    @Override
    public void onCancelled(Throwable cause, boolean handled) {
        uCont.resumeWith(new Result.Failure(cause));
    }

    @Override
    public void onCompleted(Object value) {
        uCont.resumeWith(value);
    }
}
