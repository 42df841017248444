/*
 * Checks two coroutine bridges. The first is a suspending string-list read that returns the
 * suspended marker and delivers its value only when the queued completion runs. The second is a
 * cancellable resume that, when a child is cancelled, marks itself cancelled and fails its
 * continuation with that cause.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.plugins.sharedpreferences.SharedPreferencesAsyncApiRegistrar;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Result;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;

public class ContinuationsTest {
    @Test public void suspendedReadsResumeThroughEachContinuation() {
        ArrayDeque<Runnable> pending = new ArrayDeque<>();
        List<String> stored = List.of("a", "b");
        SharedPreferencesAsyncApiRegistrar registrar =
                new SharedPreferencesAsyncApiRegistrar(new StringListSource(Map.of("k", stored), pending::add));
        ChannelsTest.Recorder recorder = new ChannelsTest.Recorder();
        // The source hands its completion to pending::add instead of running it, so the call
        // suspends and the recorder stays empty until the test polls and runs it.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), registrar.getStringList("k", null, recorder));
        assertTrue(recorder.results.isEmpty());
        pending.poll().run();
        assertEquals(List.of(stored), recorder.results);
    }

    @Test public void cancellableResumeCancelsItsScopeEvenForACancellation() {
        ChannelsTest.Recorder recorder = new ChannelsTest.Recorder();
        CancellableResume resume = new CancellableResume(new TransactionScope(null), recorder);
        CancellationException cause = new CancellationException("child");
        assertTrue(resume.childCancelled(cause));
        assertTrue(resume.isCancelled());
        assertEquals(List.of(new Result.Failure(cause)), recorder.results);
        // Once cancelled, a later child failure, here a plain RuntimeException, is refused with
        // false.
        assertFalse(resume.childCancelled(new RuntimeException()));
    }
}
