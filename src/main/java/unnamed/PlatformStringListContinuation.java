/*
 * Coroutine continuation for a suspended fetchStrings call on the source; on resume it keeps the
 * result and calls fetchStrings again with itself to continue.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class PlatformStringListContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final StringListSource source;

    public PlatformStringListContinuation(StringListSource stringListSource, Continuation continuation) {
        super(continuation);
        this.source = stringListSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        return this.source.fetchStrings(null, this);
    }
}
