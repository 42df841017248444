/*
 * Tests JobWrapper, a channel over a Job paired with an ExecutionContext whose handler collects
 * failures in handled. A call that may suspend takes a Continuation, here a Recorder. It either
 * returns its value at once, or returns COROUTINE_SUSPENDED and later resumes the recorder.
 * Results that are not values come back as the Job.FAILED marker or as a Job.Closed holding the
 * close cause. JUnit makes a new instance per test, so each test has its own channel, wrapper and
 * handled list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class ChannelsTest {
    /** Records what a continuation is resumed with. */
    static final class Recorder implements Continuation {
        final List<Object> results = new ArrayList<>();

        @Override public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override public void resumeWith(Object result) {
            results.add(result);
        }
    }

    private final List<Throwable> handled = new ArrayList<>();
    private final Job channel = new Job();
    /**
     * The handler gets only failures that no receiver took, as the last test shows.
     */
    private final JobWrapper wrapper = new JobWrapper(new ExecutionContext((t, e) -> handled.add(e)), channel);

    private static Throwable closeCause(Object result) {
        // Fails unless the result is a Job.Closed. A null cause means a normal close.
        assertTrue(result instanceof Job.Closed);
        return ((Job.Closed) result).cause;
    }

    @Test public void sentValuesComeOutInOrderAndAWaitingReceiverIsResumed() {
        Recorder recorder = new Recorder();
        // With nothing waiting, send queues the value and returns Unit without suspending.
        assertSame(Unit.INSTANCE, wrapper.send("a", recorder));
        assertSame(Unit.INSTANCE, wrapper.trySend("b"));
        wrapper.trySend("c");
        assertEquals("a", wrapper.tryReceive());
        assertEquals("b", wrapper.receiveCatching(recorder));
        ChannelValueIterator iterator = wrapper.iterator();
        assertEquals(Boolean.TRUE, iterator.hasNext(recorder));
        assertEquals("c", iterator.next());
        // With the queue empty, tryReceive returns the FAILED marker and hasNext suspends.
        assertSame(Job.FAILED, wrapper.tryReceive());
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), iterator.hasNext(recorder));
        // Sending d resumes the suspended hasNext with TRUE, and next then returns d.
        wrapper.trySend("d");
        assertEquals(List.of(Boolean.TRUE), recorder.results);
        assertEquals("d", iterator.next());
    }

    @Test public void closeEndsSendingAndReceiving() {
        Recorder recorder = new Recorder();
        // A receive on an empty channel suspends, and closing with no cause resumes it with a
        // Closed whose cause is null.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), wrapper.receiveCatching(recorder));
        assertTrue(wrapper.close(null));
        assertNull(closeCause(recorder.results.get(0)));
        // Only the first close succeeds, and later ones return false.
        assertFalse(wrapper.close(new RuntimeException()));
        // trySend on a closed channel returns a Closed, while send throws IllegalStateException.
        assertNull(closeCause(wrapper.trySend("x")));
        assertEquals(Boolean.FALSE, wrapper.iterator().hasNext(recorder));
        try {
            wrapper.send("x", recorder);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Channel was closed", e.getMessage());
        }
    }

    @Test public void cancelDropsQueuedValuesClosesWithTheCancelCauseOnce() {
        List<Throwable> closes = new ArrayList<>();
        wrapper.invokeOnClose(closes::add);
        wrapper.trySend("dropped");
        // Cancelling drops the queued value and closes with a JobCancelledException.
        wrapper.cancel(null);
        assertTrue(wrapper.isCancelled());
        Throwable cause = closeCause(wrapper.tryReceive());
        assertTrue(cause instanceof JobCancelledException);
        assertEquals("Job was cancelled", cause.getMessage());
        wrapper.cancel(new CancellationException("again"));
        // The second cancel neither changes the cause nor calls the handler again.
        assertEquals(List.of(cause), closes);
        assertTrue(handled.isEmpty());
    }

    @Test public void closeHandlerRunsOnceAndASecondOneFails() {
        List<Throwable> closes = new ArrayList<>();
        CloseHandler first = closes::add;
        wrapper.invokeOnClose(first);
        // Only one close handler may be registered.
        assertFails(() -> wrapper.invokeOnClose(closes::add), "Another handler is already registered: " + first);
        RuntimeException cause = new RuntimeException("closed");
        wrapper.close(cause);
        assertEquals(List.of(cause), closes);
        // After it has run, registering again fails with a different message.
        assertFails(() -> wrapper.invokeOnClose(closes::add),
                "Another handler was already registered and successfully invoked");

        JobWrapper closed = new JobWrapper(EmptyExecutionContext.INSTANCE, new Job());
        closed.close(cause);
        // On a channel that is already closed, a new handler runs at once with the close cause.
        closed.invokeOnClose(closes::add);
        assertEquals(List.of(cause, cause), closes);
    }

    private static void assertFails(Runnable call, String message) {
        try {
            call.run();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test public void completingClosesAndOnlyAnUntakenFailureReachesTheHandler() {
        // Resuming with a plain value closes the channel normally.
        wrapper.resumeWith("done");
        assertNull(closeCause(wrapper.tryReceive()));

        RuntimeException taken = new RuntimeException("taken");
        JobWrapper open = new JobWrapper(wrapper.context, new Job());
        // A failure while the channel is open becomes its close cause, so a receiver sees it and
        // the handler gets nothing.
        open.resumeWith(new Result.Failure(taken));
        assertSame(taken, closeCause(open.tryReceive()));
        assertTrue(handled.isEmpty());

        RuntimeException lost = new RuntimeException("lost");
        JobWrapper closed = new JobWrapper(wrapper.context, new Job());
        closed.close(null);
        // The channel is already closed, so the failure has nowhere to go and reaches the
        // context's handler.
        closed.resumeWith(new Result.Failure(lost));
        assertEquals(List.of(lost), handled);
    }
}
