/*
 * Packs many small jobs into one Runnable. taskType picks the job in run, and payload and target
 * are cast to whatever that job expects, so each type must be built with matching objects or run
 * throws ClassCastException. Type 0 is the future listener that
 * HardwareBufferFrameProducer.submitTask attaches: it delivers a finished future's value or
 * failure to a ResultCallback. Other types apply typefaces, schedule or track work, drain a
 * dispatcher's queue, chain a serial executor, resume continuations from futures, or post a
 * runnable to a view. payload is mutable only because type 4 swaps in each next task.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import kotlin.Result;
import kotlin.Unit;

/**
 * A {@link Runnable} whose work is selected by {@link #taskType}.
 */
public final class RunnableTask implements java.lang.Runnable {
    public final int taskType;
    public Object payload;
    public final Object target;

    public RunnableTask(int taskType, Object payload, Object target) {
        this.taskType = taskType;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Looks up the WorkSpec for the work id in payload under the processor lock. Then, under the
     * dispatcher's lock, it records the spec and starts a constraint-tracking job, both keyed by
     * the spec's generational id. An unknown id does nothing.
     */
    private final void refreshEntry() {
        Processor processor = ((ForegroundDispatcher) this.target).workManager.processor;
        String workSpecId = (String) this.payload;
        WorkSpec workSpec;
        synchronized (processor.lock) {
            WorkerWrapper wrapper = processor.getWorkerWrapper(workSpecId);
            if (wrapper != null) {
                workSpec = wrapper.workSpec;
            } else {
                workSpec = null;
            }
        }
        // Only work with constraints is tracked.
        if (workSpec != null && !ByteReader.areEqual(Constraints.NONE, workSpec.constraints)) {
            synchronized (((ForegroundDispatcher) this.target).lock) {
                ((ForegroundDispatcher) this.target).workSpecById.put(WorkSpecs.generationalId(workSpec), workSpec);
                ForegroundDispatcher dispatcher = (ForegroundDispatcher) this.target;
                ConstraintJob job = ConstraintTracking.listen(dispatcher.constraintsTracker, workSpec,
                        (ExecutorDispatcher) dispatcher.taskExecutor.dispatcher, dispatcher);
                ((ForegroundDispatcher) this.target).trackedJobs.put(WorkSpecs.generationalId(workSpec), job);
            }
        }
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                ResultCallback callback = (ResultCallback) this.target;
                Future future = (Future) this.payload;
                // A trusted future that already holds a FutureFailure is reported from that stored
                // exception without calling get.
                if (future instanceof FailureAccessFuture) {
                    FailureAccessFuture accessFuture = (FailureAccessFuture) future;
                    Throwable failure = null;
                    if (accessFuture instanceof TrustedFuture) {
                        Object value = accessFuture.value;
                        if (value instanceof FutureFailure) {
                            failure = ((FutureFailure) value).exception;
                        }
                    }
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object result;
                try {
                    // A future that is not done fails this check. The IllegalStateException is
                    // caught below and reaches onFailure like any other error.
                    Assertions.checkStateFormatted(future.isDone(), "Future was expected to be done: %s", future);
                    result = CommonUtils.getUninterruptibly(future);
                } catch (ExecutionException e) {
                    // The ExecutionException wrapper is stripped, so the callback sees the task's
                    // own exception.
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by it propagates
                // instead of reaching onFailure.
                callback.onSuccess(result);
                return;
            }
            case 1: {
                // The helper is held weakly. A collected helper, or one no longer waiting for an
                // async font, is left untouched.
                TextHelper helper = (TextHelper) ((WeakReference) this.payload).get();
                if (helper != null) {
                    Typeface typeface = (Typeface) this.target;
                    if (helper.asyncFontPending) {
                        helper.view.setTypeface(typeface);
                        helper.fontTypeface = typeface;
                    }
                }
                return;
            }
            case 2: {
                FontCallbackHolder holder = (FontCallbackHolder) this.payload;
                Typeface typeface = (Typeface) this.target;
                ((FontCallback) holder.callback).onFontRetrieved(typeface);
                return;
            }
            case 3: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedWorkTracker.TAG;
                WorkSpec workSpec = (WorkSpec) this.payload;
                // Logs the work id, then hands the spec to the tracker's scheduler.
                logger.debug(tag, "Scheduling work " + workSpec.id);
                ((DelayedWorkTracker) this.target).scheduler.schedule(workSpec);
                return;
            }
            case 4: {
                // Runs the task in payload, then keeps pulling tasks from the dispatcher on this
                // same thread until nextTask returns null.
                int runCount = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.payload).run();
                        } catch (Throwable e) {
                            // A failing task is passed to the coroutine exception handler, and the
                            // loop goes on.
                            RuntimeHelpers.handleCoroutineException(EmptyExecutionContext.INSTANCE, e);
                        }
                        Runnable next = ((BoundedDispatcher) this.target).nextTask();
                        if (next == null) {
                            return;
                        }
                        this.payload = next;
                        // Give other tasks a chance after a batch of 16 runs.
                        if (++runCount >= 16) {
                            BoundedDispatcher dispatcher = (BoundedDispatcher) this.target;
                            // runCount is never reset, so from the sixteenth task on this check
                            // repeats after every task. When a dispatch is needed, this same
                            // object, now holding the next task, is dispatched and the thread
                            // leaves.
                            if (DispatchHelper.isDispatchNeeded(dispatcher.dispatcher, dispatcher)) {
                                DispatchHelper.dispatch(dispatcher.dispatcher, dispatcher, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // An error outside a task, such as one from nextTask or dispatch, lowers the
                    // running-worker count under the allocation lock before it is rethrown.
                    BoundedDispatcher dispatcher = (BoundedDispatcher) this.target;
                    synchronized (dispatcher.workerAllocationLock) {
                        BoundedDispatcher.RUNNING_WORKERS.decrementAndGet(dispatcher);
                    }
                    throw e;
                }
            }
            case 5:
                ((ValueConsumer) this.payload).accept(this.target);
                return;
            case 6:
                ((CancellableTask) this.target).resumeUndispatched((Dispatcher) this.payload, Unit.INSTANCE);
                return;
            case 7:
                try {
                    ((Runnable) this.target).run();
                } finally {
                    synchronized (((SerialExecutor) this.payload).lock) {
                        ((SerialExecutor) this.payload).scheduleNext();
                    }
                }
                return;
            case 8:
                refreshEntry();
                return;
            case 9: {
                Future future = (ObservableFuture) this.payload;
                // A cancelled future cancels the continuation. Otherwise the future's value, or
                // the cause of its failure, resumes it.
                boolean cancelled = future.isCancelled();
                CancellableTask continuation = (CancellableTask) this.target;
                if (!cancelled) {
                    // Waits through interrupts and restores the interrupt flag afterwards.
                    boolean interrupted = false;
                    Object value = null;
                    ExecutionException failure = null;
                    try {
                        while (true) {
                            try {
                                value = future.get();
                                break;
                            } catch (InterruptedException e) {
                                interrupted = true;
                            }
                        }
                    } catch (ExecutionException e) {
                        failure = e;
                    } finally {
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    if (failure == null) {
                        continuation.resumeWith(value);
                        return;
                    }
                    continuation.resumeWith(new Result.Failure(failure.getCause()));
                    return;
                }
                continuation.cancel(null);
                return;
            }
            case 10: {
                CallbackFuture future = (CallbackFuture) this.payload;
                boolean cancelled = future.isCancelled();
                CancellableTask continuation = (CancellableTask) this.target;
                if (cancelled) {
                    continuation.cancel(null);
                } else {
                    try {
                        // Does the same as type 9 but reads the value through FutureUtils.getDone.
                        // An ExecutionException resumes the continuation with its cause.
                        continuation.resumeWith(FutureUtils.getDone(future));
                    } catch (ExecutionException e) {
                        continuation.resumeWith(new Result.Failure(e.getCause()));
                    }
                }
                return;
            }
            default:
                ((View) this.payload).postDelayed((io.flutter.plugin.platform.PlatformViewRunnable) this.target, 128L);
                return;
        }
    }

    @Override
    public String toString() {
        // Only type 0 has its own text, which names the callback. Every other type falls back to
        // Object.toString.
        switch (taskType) {
            case 0: {
                ToStringBuilder builder = new ToStringBuilder(RunnableTask.class.getSimpleName());
                ResultCallback callback = (ResultCallback) this.target;
                ValueHolder holder = new ValueHolder(23, false);
                ((ValueHolder) builder.holderTail).next = holder;
                builder.holderTail = holder;
                holder.value = callback;
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }

    // Takes the target before the payload; the flag only selects this overload.
    public RunnableTask(Object target, Object payload, int taskType, boolean targetFirst) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
    }
}
