package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Stands for kotlin's ContinuationImpl, the base of a suspend function's continuation: resuming
 * it runs invokeSuspend and hands the outcome to the completion. The real class does the work.
 */
public abstract class ContinuationBase extends ContinuationImpl {
    protected ContinuationBase(Continuation completion) {
        super(completion);
    }
}
