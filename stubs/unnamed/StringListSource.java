/*
 * Returns the value stored under the key in the map given to the constructor, whatever its type,
 * rather than a list read from stored preferences. It suspends, then resumes the caller on the
 * executor.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Stands for the shared-preferences plugin's store reader: fetchStrings is a suspend function
 * that reads the list stored under a key and resumes its caller on the executor.
 */
public final class StringListSource {
    private final Map<String, Object> values;
    private final Executor executor;

    public StringListSource(Map<String, Object> values, Executor executor) {
        this.values = values;
        this.executor = executor;
    }

    public Object fetchStrings(String key, Continuation $completion) {
        PlatformStringListContinuation continuation;
        if ($completion instanceof PlatformStringListContinuation
                && (((PlatformStringListContinuation) $completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (PlatformStringListContinuation) $completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new PlatformStringListContinuation(this, $completion);
        }
        switch (continuation.label) {
            case 0:
                continuation.label = 1;
                Object value = values.get(key);
                PlatformStringListContinuation resumed = continuation;
                executor.execute(() -> resumed.resumeWith(value));
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            case 1:
                ResultKt.throwOnFailure(continuation.result);
                return continuation.result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
