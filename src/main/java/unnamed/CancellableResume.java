/*
 * A scope coroutine that cancels itself whenever a child reports cancellation, returning what
 * cancelImpl reports.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class CancellableResume extends ScopeCoroutine {
    public CancellableResume(TransactionScope scope, Continuation continuation) {
        super(scope, continuation);
    }

    @Override
    public final boolean childCancelled(Throwable e) {
        return this.cancelImpl(e);
    }
}
