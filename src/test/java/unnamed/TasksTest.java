/*
 * Tests RunnableTask, whose int picks what its arguments are used for, along with several
 * dispatchers and executors. The queued executor only appends to queue, so a test decides when
 * dispatched work runs, either by polling one runnable or by draining with runQueue. seen collects
 * everything that callbacks and tasks hand back. The shared callback records successes and
 * failures and throws after recording a null success. That lets a test see how a callback's own
 * failure leaves the task.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {
    private final List<Object> seen = new ArrayList<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /**
     * Nothing runs at submission; the deque holds work until polled.
     */
    private final Executor queued = queue::add;

    private final ResultCallback callback = new ResultCallback() {
        @Override public void onSuccess(Object result) {
            seen.add(result);
            // Recorded before the throw, so seen proves the call was made.
            if (result == null) {
                throw new IllegalStateException("from onSuccess");
            }
        }

        @Override public void onFailure(Throwable failure) {
            seen.add(failure);
        }

        @Override public String toString() {
            return "callback";
        }
    };

    /**
     * Drains until empty, so tasks added while draining also run.
     */
    private void runQueue() {
        while (!queue.isEmpty()) {
            queue.poll().run();
        }
    }

    @Test public void finishedFutureReachesItsCallback() throws Exception {
        TrustedFuture future = new TrustedFuture();
        RunnableTask task = new RunnableTask(0, future, callback);
        // The direct executor runs the task inside set, so the value is seen before the next
        // assert; toString wraps the callback's own toString.
        future.addListener(task, Runnable::run);
        future.set("value");
        assertEquals(List.of("value"), seen);
        assertEquals("RunnableTask{callback}", task.toString());

        RuntimeException stored = new RuntimeException("stored");
        // get is overridden to fail, so the task must read a stored failure some other way; the
        // same stored exception, not a wrapper, reaches onFailure for both future types.
        TrustedFuture failed = new TrustedFuture() {
            @Override public Object get() {
                throw new AssertionError("a stored failure is read without get()");
            }
        };
        failed.setException(stored);
        new RunnableTask(0, failed, callback).run();
        new RunnableTask(0, CompletableFuture.failedFuture(stored), callback).run();
        assertEquals(List.of("value", stored, stored), seen);

        seen.clear();
        // An unfinished future becomes a failure whose message begins "Future was expected to be
        // done: ".
        new RunnableTask(0, new CompletableFuture<>(), callback).run();
        assertTrue(((Throwable) seen.get(0)).getMessage().startsWith("Future was expected to be done: "));

        seen.clear();
        // The null success makes onSuccess throw; the exception leaves run and seen holds one
        // entry, so onFailure is not called for it.
        try {
            new RunnableTask(0, CompletableFuture.completedFuture(null), callback).run();
            fail();
        } catch (IllegalStateException e) {
            assertEquals(1, seen.size());
        }
    }

    @Test public void fontsGoToPendingHelpersAndCallbacks() {
        Typeface typeface = Typeface.MONOSPACE;
        TextHelper pending = new TextHelper(new TextView(RuntimeEnvironment.getApplication()));
        pending.asyncFontPending = true;
        TextHelper done = new TextHelper(new TextView(RuntimeEnvironment.getApplication()));
        // Kind 1 stores and applies the typeface only for the helper with asyncFontPending set; a
        // cleared weak reference is ignored without error.
        new RunnableTask(1, new WeakReference<>(pending), typeface).run();
        new RunnableTask(1, new WeakReference<>(done), typeface).run();
        new RunnableTask(1, new WeakReference<>(null), typeface).run();
        assertSame(typeface, pending.fontTypeface);
        assertSame(typeface, pending.view.getTypeface());
        assertNull(done.fontTypeface);

        // Kind 2 hands the typeface to the holder's callback.
        new RunnableTask(2, new FontCallbackHolder(new FontCallback() {
            @Override public void onFontRetrieved(Typeface retrieved) {
                seen.add(retrieved);
            }
        }), typeface).run();
        assertEquals(List.of(typeface), seen);
    }

    @Test public void delayedWorkConsumersAndUndispatchedResumes() {
        WorkSpec spec = new WorkSpec("w", Constraints.NONE, 0);
        new RunnableTask(3, spec, new DelayedWorkTracker(specs -> seen.addAll(List.of(specs)))).run();
        new RunnableTask(5, (ValueConsumer) seen::add, "consumed").run();
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(queued);
        ChannelsTest.Recorder recorder = new ChannelsTest.Recorder();
        // Kind 6 resumes the continuation with Unit in place, with no dispatch, so the queue stays
        // empty.
        new RunnableTask(6, dispatcher, new CancellableTask(recorder, dispatcher)).run();
        assertEquals(List.of(spec, "consumed"), seen);
        assertEquals(List.of(Unit.INSTANCE), recorder.results);
        assertTrue(queue.isEmpty());
    }

    @Test public void boundedDispatcherRunsItsQueueAndYieldsAfterSixteen() {
        Thread thread = Thread.currentThread();
        // Replaced so a failure the worker reports to the thread's handler lands in seen; the old
        // handler is restored in finally.
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> seen.add(e));
        try {
            // With limit 1 over queued, the first dispatch submits one worker and the next 19 do
            // not reach the executor, hence one runnable. That worker runs 16 tasks, handing the
            // thrown failure to the handler and carrying on, then leaves one runnable queued.
            // Draining finishes the rest, 19 last, and the worker count drops to 0.
            BoundedDispatcher dispatcher = new BoundedDispatcher(new ExecutorDispatcher(queued), 1);
            RuntimeException failure = new RuntimeException("task");
            dispatcher.dispatch(dispatcher, () -> {
                throw failure;
            });
            for (int i = 1; i < 20; i++) {
                int n = i;
                dispatcher.dispatch(dispatcher, () -> seen.add(n));
            }
            assertEquals(1, queue.size());
            queue.poll().run();
            assertEquals(16, seen.size());
            assertSame(failure, seen.get(0));
            assertEquals(1, queue.size());
            runQueue();
            assertEquals(20, seen.size());
            assertEquals(19, seen.get(19));
            assertEquals(0, BoundedDispatcher.RUNNING_WORKERS.get(dispatcher));

            // When the inner dispatcher reports no dispatch needed, a single polled runnable
            // brings seen from 20 to 40, so all 20 tasks run with no yield after 16.
            BoundedDispatcher inline = new BoundedDispatcher(new Dispatcher() {
                @Override public boolean isDispatchNeeded(ExecutionContext context) {
                    return false;
                }

                @Override public void dispatch(ExecutionContext context, Runnable block) {
                    queue.add(block);
                }
            }, 1);
            for (int i = 0; i < 20; i++) {
                inline.dispatch(inline, () -> seen.add("inline"));
            }
            queue.poll().run();
            assertEquals(40, seen.size());
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }

    @Test public void serialExecutorAdvancesPastAThrowingTask() {
        SerialExecutor executor = new SerialExecutor(queued);
        // Both tasks go in through one queued runnable; when the first throws, the second is
        // already queued, so draining still runs it.
        executor.execute(() -> {
            throw new IllegalStateException("first");
        });
        executor.execute(() -> seen.add("second"));
        assertEquals(1, queue.size());
        try {
            queue.poll().run();
            fail();
        } catch (IllegalStateException expected) {
            runQueue();
        }
        assertEquals(List.of("second"), seen);
    }

    @Test public void onlyWorkWithConstraintsIsTracked() {
        // Kind 8 tracks only the id whose spec has a true constraint; the unconstrained "n" and
        // the unregistered "missing" add nothing. The key pairs the id with the spec's last
        // constructor argument, 2.
        Processor processor = new Processor(null, null, null, null);
        WorkSpec charging = new WorkSpec("c", new Constraints(true, false), 2);
        processor.workerWrappers.put("c", new WorkerWrapper(charging));
        processor.workerWrappers.put("n", new WorkerWrapper(new WorkSpec("n", Constraints.NONE, 0)));
        ConstraintsTracker tracker = new ConstraintsTracker();
        ForegroundDispatcher foreground = new ForegroundDispatcher(new WorkManagerCore(null, null, null, null, null, processor, null),
                new WorkTaskExecutor(queued), tracker);
        for (String id : new String[]{"c", "n", "missing"}) {
            new RunnableTask(8, id, foreground).run();
        }
        KeyValue key = new KeyValue("c", 2);
        assertEquals(Map.of(key, charging), foreground.workSpecById);
        assertEquals(List.of(foreground.trackedJobs.get(key)), tracker.jobs);
        assertSame(charging, tracker.jobs.get(0).workSpec);
    }

    @Test public void futuresResumeOrCancelContinuations() {
        // Each of kinds 9 and 10 resumes three continuations: the value, a Result.Failure with the
        // same cause, and a Result.Failure holding a CancellationException. So results 0-2 come
        // from kind 9 and 3-5 from kind 10, and Runnable::run keeps every resume synchronous.
        ExecutorDispatcher dispatcher = new ExecutorDispatcher(Runnable::run);
        ChannelsTest.Recorder recorder = new ChannelsTest.Recorder();
        RuntimeException cause = new RuntimeException("cause");
        for (int kind = 9; kind <= 10; kind++) {
            TrustedFuture value = kind == 9 ? new TrustedFuture() : new CallbackFuture();
            TrustedFuture failed = kind == 9 ? new TrustedFuture() : new CallbackFuture();
            TrustedFuture cancelled = kind == 9 ? new TrustedFuture() : new CallbackFuture();
            value.set("v" + kind);
            failed.setException(cause);
            cancelled.cancel(false);
            for (TrustedFuture future : new TrustedFuture[]{value, failed, cancelled}) {
                new RunnableTask(kind, future, new CancellableTask(recorder, dispatcher)).run();
            }
        }
        List<Object> results = recorder.results;
        assertEquals(List.of("v9", new Result.Failure(cause)), results.subList(0, 2));
        assertEquals(List.of("v10", new Result.Failure(cause)), results.subList(3, 5));
        assertTrue(((Result.Failure) results.get(2)).exception instanceof CancellationException);
        assertTrue(((Result.Failure) results.get(5)).exception instanceof CancellationException);
    }

    @Test public void defaultKindPostsTheRunnable128MsLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        // Idled first so setup work is done before timing; kind 11 then posts with a 128 ms delay,
        // which the two idles bracket at 127 and 128.
        ShadowLooper.idleMainLooper();
        new RunnableTask(11, view, new io.flutter.plugin.platform.PlatformViewRunnable(() -> seen.add("ran"))).run();
        ShadowLooper.idleMainLooper(127, TimeUnit.MILLISECONDS);
        assertTrue(seen.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("ran"), seen);
    }

    @Test public void deferredCallReachesTheListenerAndPlaceholderDoesNothing() {
        EventSource source = new EventSource("owner", (owner, audioOnly, isRetry) -> seen.addAll(List.of(owner, audioOnly, isRetry)));
        // The listener gets the owner and both flags in order; the placeholder runs are checked
        // only for not throwing.
        new DeferredCall(source, true, false).run();
        assertEquals(List.of("owner", true, false), seen);
        new PlaceholderTask().run();
        new PlaceholderTask(new TaskConfig(), 0).run();
    }
}
