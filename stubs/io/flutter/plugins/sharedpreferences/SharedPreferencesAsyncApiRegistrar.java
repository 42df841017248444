/*
 * Suspend-style string-list lookups: getStringList calls getPlatformEncodedStringList, which asks
 * the StringListSource. Each returns the suspension marker when the call below it suspends. When
 * resumed, each reads the stored result from its continuation and rethrows a failure.
 */
package io.flutter.plugins.sharedpreferences;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import unnamed.EncodedStringListContinuation;
import unnamed.StringListContinuation;
import unnamed.StringListSource;

/**
 * Stands for the Flutter shared-preferences plugin's asynchronous API: suspend functions that
 * read string lists from its store.
 */
public final class SharedPreferencesAsyncApiRegistrar {
    private final StringListSource source;

    public SharedPreferencesAsyncApiRegistrar(StringListSource source) {
        this.source = source;
    }

    // The list as the platform stored it.
    public Object getPlatformEncodedStringList(String key, Object options, Continuation completion) {
        EncodedStringListContinuation continuation;
        if (completion instanceof EncodedStringListContinuation
                && (((EncodedStringListContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (EncodedStringListContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new EncodedStringListContinuation(this, completion);
        }
        Object result;
        switch (continuation.label) {
            case 0:
                continuation.label = 1;
                result = source.fetchStrings(key, continuation);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                result = continuation.result;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }

    public Object getStringList(String key, Object options, Continuation completion) {
        StringListContinuation continuation;
        if (completion instanceof StringListContinuation
                && (((StringListContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            continuation = (StringListContinuation) completion;
            continuation.label -= Integer.MIN_VALUE;
        } else {
            continuation = new StringListContinuation(this, completion);
        }
        Object result;
        switch (continuation.label) {
            case 0:
                continuation.label = 1;
                result = getPlatformEncodedStringList(key, options, continuation);
                if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result;
                }
                break;
            case 1:
                result = continuation.value;
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return result;
    }
}
