package unnamed;

import kotlin.coroutines.Continuation;

public final class CancellableResume extends bm1 {
    public CancellableResume(TransactionScope scope, Continuation continuation) {
        super(scope, continuation);
    }

    @Override
    public final boolean y(Throwable e) {
        return this.q(e);
    }
}
