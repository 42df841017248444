/*
 * Coroutine continuation for a suspended call to the registrar's getPlatformEncodedStringList. On
 * resume it stores the delivered result and flags the label, then calls that method again with
 * itself so the call continues after its suspension point.
 */
package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import kotlin.coroutines.Continuation;

public final class EncodedStringListContinuation extends ContinuationBase {
    public ContinuationState state;
    public Object result;
    public int label;
    public final SharedPreferencesAsyncApiRegistrar registrar;

    public EncodedStringListContinuation(SharedPreferencesAsyncApiRegistrar sharedPreferencesAsyncApiRegistrar, Continuation continuation) {
        super(continuation);
        this.registrar = sharedPreferencesAsyncApiRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // The null arguments are not used on this path; on resume the method works from this
        // continuation's saved state.
        return this.registrar.getPlatformEncodedStringList(null, null, this);
    }
}
