package unnamed;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Stands for kotlinx.coroutines' ChannelIterator: hasNext waits for an element or the close,
 * next hands out the element hasNext took.
 */
public final class ChannelValueIterator {
    private static final Object NONE = new Object();
    private final Job channel;
    private Object received = NONE;

    public ChannelValueIterator(Job channel) {
        this.channel = channel;
    }

    // Boolean.TRUE with an element taken, FALSE once closed, or COROUTINE_SUSPENDED.
    public Object hasNext(Continuation $completion) {
        // Each call here receives a new element and replaces any element held from an earlier
        // hasNext. The library instead returns true at once while it still holds one.
        Object result = Job.receiveCatchingInternal(channel, new Continuation() {
            @Override
            public CoroutineContext getContext() {
                return $completion.getContext();
            }

            @Override
            public void resumeWith(Object outcome) {
                Object answer;
                try {
                    answer = take(outcome);
                } catch (Throwable e) {
                    answer = new Result.Failure(e);
                }
                $completion.resumeWith(answer);
            }
        });
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : take(result);
    }

    private Boolean take(Object result) {
        if (result instanceof Job.Closed) {
            Throwable cause = ((Job.Closed) result).cause;
            if (cause != null) {
                throw Job.sneaky(cause);
            }
            return Boolean.FALSE;
        }
        received = result;
        return Boolean.TRUE;
    }

    public Object next() {
        Object element = received;
        if (element == NONE) {
            throw new IllegalStateException("'hasNext' should be called prior to 'next' invocation");
        }
        received = NONE;
        return element;
    }
}
