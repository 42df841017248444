/*
 * Feeds hardware-buffer frames into a SurfaceOutput pipeline and hands out pooled HardwareBuffers
 * for callers to fill. initialize must run first: it fixes the usage flags, asks the listener
 * (cast to FormatHost.Resolver) for the output format, creates the pipeline through the factory
 * and takes inputFormat from it. queueInputFrame, flush and obtainBuffer each fail their
 * checkState while inputFormat is still null. Frame and flush work runs on executorService through
 * submitTask, and results and errors are delivered on listenerExecutor. close acts once: it waits
 * for a release task, shuts the executor down, then empties the buffer pool and releases the
 * pipeline.
 */
package unnamed;

import android.content.Context;
import android.hardware.HardwareBuffer;
import android.media.metrics.LogSessionId;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A {@link HardwareBufferSink} implementation that uses {@link SurfaceOutput} to process frames.
 */
final class HardwareBufferFrameProducer implements HardwareBufferSink {
    public static final Duration DEFAULT_TIMEOUT;

    public final SurfaceOutput.Factory factory;
    public final Listener listener;
    public final CallbackExecutor listenerExecutor;
    public final PrivateExecutor privateExecutor;
    public final TaskExecutorService executorService;
    public final LogSessionId logSessionId;
    /**
     * Set by the first close. obtainBuffer returns null once it is true, and close does its
     * teardown only on the call that flips it.
     */
    public final AtomicBoolean released;
    /**
     * Caps live buffers at four through its count field. obtainBuffer takes buffers from it and
     * allocates into it, and close closes whatever is still queued.
     */
    public final HardwareBufferPool bufferPool;

    /**
     * Null until initialize succeeds. It holds the pipeline's format, not the format passed to
     * initialize, and obtainBuffer sizes and checks buffers against it.
     */
    public FrameFormat inputFormat;
    public androidx.media3.effect.EffectProcessor effectProcessor;
    /**
     * Usage bits requested for every pooled buffer; set in initialize.
     */
    public long usageFlags;
    public SurfaceOutput pipeline;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public EGLSurface placeholderSurface;

    static {
        DEFAULT_TIMEOUT = Duration.ofMillis(500L);
    }

    public interface Listener {
        void onOutputCreated(SurfaceOutput output);

        void onFlushed();

        void onError(Throwable error);
    }

    public HardwareBufferFrameProducer(
            Context context,
            SurfaceOutput.Factory factory,
            Listener listener,
            CallbackExecutor listenerExecutor,
            PrivateExecutor privateExecutorService,
            TaskExecutorService hardwareBufferTransformerExecutor,
            LogSessionId logSessionId) {
        this.factory = factory;
        this.listener = listener;
        this.listenerExecutor = listenerExecutor;
        this.privateExecutor = privateExecutorService;
        this.executorService = hardwareBufferTransformerExecutor;
        this.logSessionId = logSessionId;

        released = new AtomicBoolean(false);
        bufferPool = new HardwareBufferPool();
        // EGL handles start as the EGL14 no-display, no-context and no-surface values rather than
        // null.
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        placeholderSurface = EGL14.EGL_NO_SURFACE;
    }

    @Override
    public void queueInputFrame(HardwareBufferFrame inputData, FrameTimeIterator timestampIterator) {
        Assertions.checkState(inputFormat != null);
        HardwareBuffer hardwareBuffer = inputData.hardwareBuffer;
        long syncFenceFd = inputData.syncFenceFd;
        // The frame's buffer and sync fence descriptor go to a QueueFrameTask on executorService,
        // and no TaggedCallback is passed.
        submitTask(new QueueFrameTask(this, hardwareBuffer, inputData, syncFenceFd, timestampIterator), null);
    }

    @Override
    public HardwareBufferSink.Input createSinkHandle() {
        // Each call builds a new SinkInputHandle bound to this producer.
        return new SinkInputHandle(6, this);
    }

    /**
     * Submits task to executorService without blocking. Once the future completes, RunnableTask
     * type 0 runs on listenerExecutor and calls onFailure with the unwrapped cause, or onSuccess
     * with the value, on the TaskResultCallback that wraps callback. callback may be null, as
     * queueInputFrame and initialize pass it.
     */
    public final void submitTask(final Callable task, final TaggedCallback callback) {
        final ListeningExecutor executor = (ListeningExecutor) executorService;
        final ObservableFuture future = executor.submit(task);
        final TaskResultCallback resultCallback = new TaskResultCallback(this, callback);
        future.addListener(new RunnableTask(0, future, resultCallback), listenerExecutor);
    }

    @Override
    public void flush() {
        Assertions.checkState(inputFormat != null);
        // The flush runs as a ProducerTask built with 0 on the executor, and its outcome goes to a
        // TaggedCallback over listener.
        submitTask(new ProducerTask(this, 0), new TaggedCallback(9, listener));
    }

    @Override
    public void close() {
        final HardwareBufferPool bufferPool = this.bufferPool;
        // getAndSet makes a second or concurrent close skip all teardown.
        if (!released.getAndSet(true)) {
            try {
                // The release work runs on the executor itself, and close waits at most 1000 ms
                // for it. A failure or timeout is passed to listenerExecutor rather than thrown.
                ProducerTask releaseTask = new ProducerTask(this, 1);
                ((ListeningExecutor) executorService).submit(releaseTask).get(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before the interruption is reported.
                Thread.currentThread().interrupt();
                listenerExecutor.execute(new DispatchTask(12, this, e));
            } catch (ExecutionException | TimeoutException e) {
                // Execution failures and timeouts are reported the same way. Whatever the outcome,
                // the finally block then shuts executorService down.
                listenerExecutor.execute(new DispatchTask(13, this, e));
            } finally {
                ((ListeningExecutor) this.executorService).shutdown();
            }

            // Under the pool lock, marking the pool released makes obtainBuffer stop handing out
            // buffers, and the queued buffers are closed one by one. Buffers already handed out in
            // frames are not in the queue, so they are not closed here.
            synchronized (bufferPool.lock) {
                if (!bufferPool.released) {
                    bufferPool.released = true;
                    while (true) {
                        HardwareBufferPool.Entry entry = (HardwareBufferPool.Entry) bufferPool.queue.poll();
                        if (entry == null) {
                            break;
                        }
                        entry.buffer.close();
                    }
                }
            }

            // The pipeline is released only after the executor has been shut down, and the field
            // is then cleared.
            SurfaceOutput pipeline = this.pipeline;
            if (pipeline != null) {
                ((SurfaceOutputImpl) pipeline).release();
                this.pipeline = null;
            }
        }
    }

    @Override
    public BufferResult obtainBuffer(
            Runnable onBufferAvailable, Executor executor) {
        // Returns null when the producer is closed, when the pool has been released, or when four
        // buffers are already live. In that last case the callback is stored for later.
        Assertions.checkState(this.inputFormat != null);
        if (!released.get()) {
            final HardwareBufferPool bufferPool = this.bufferPool;
            final FrameFormat requestedFormat = this.inputFormat;
            final long requestedUsage = this.usageFlags;
            // Wraps onBufferAvailable so that it runs on the caller's executor. It is stored in
            // the pool only when no buffer can be given now.
            DispatchTask availabilityCallback = new DispatchTask(9, executor, onBufferAvailable);

            HardwareBufferPool.Entry cachedBufferGroup;
            // Labelled blocks select the outcome. break obtained with a pooled entry reuses that
            // entry, and break allocate jumps to creating a new buffer. Leaving the synchronized
            // block normally sets the entry to null.
            obtained: {
                allocate: {
                    synchronized (bufferPool.lock) {
                        if (!bufferPool.released) {
                            // Reuse a pooled buffer that matches; drop the ones that don't.
                            while (true) {
                                cachedBufferGroup = (HardwareBufferPool.Entry) bufferPool.queue.poll();
                                if (cachedBufferGroup == null) {
                                    break;
                                }
                                HardwareBuffer hardwareBuffer = cachedBufferGroup.buffer;
                                if (hardwareBuffer.getWidth() == requestedFormat.width
                                        && hardwareBuffer.getHeight() == requestedFormat.height) {
                                    // Same format rule as the allocation below: an explicit
                                    // bufferFormat unless it is -1, else RGBA_1010102 for an HDR
                                    // transfer, else RGBA_8888. Keep the two in sync.
                                    int expectedFormat = HardwareBuffer.RGBA_1010102;
                                    if (requestedFormat.bufferFormat != -1) {
                                        expectedFormat = requestedFormat.bufferFormat;
                                    } else if (!ColorInfo.isTransferHdr(requestedFormat.colorInfo)) {
                                        expectedFormat = HardwareBuffer.RGBA_8888;
                                    }
                                    // Usage must match exactly, so a pooled buffer with any extra
                                    // bit is dropped. Because usageFlags already contain
                                    // USAGE_GPU_SAMPLED_IMAGE, the OR leaves it unchanged.
                                    if (hardwareBuffer.getFormat() == expectedFormat
                                            && hardwareBuffer.getUsage() == (requestedUsage | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE)) {
                                        break obtained;
                                    }
                                }
                                // A mismatching buffer is closed and its slot given back, so a
                                // format change drains the old buffers. Example: two queued
                                // 1280x720 buffers and a 1920x1080 request close both and lower
                                // count by two.
                                hardwareBuffer.close();
                                bufferPool.count--;
                            }
                            // Example: count 3 after draining allows one new buffer and raises
                            // count to 4. At count 4 the next request registers the callback and
                            // gets null.
                            if (bufferPool.count < 4) {
                                bufferPool.count++;
                                break allocate;
                            }
                            bufferPool.onBufferAvailable = availabilityCallback;
                        }
                    }
                    cachedBufferGroup = null;
                    break obtained;
                }
                // The new buffer has one layer and is sized from the current inputFormat. It is
                // wrapped in a pool entry and handed out the same way as a reused one.
                HardwareBuffer hardwareBuffer = HardwareBuffer.create(
                        requestedFormat.width, requestedFormat.height,
                        requestedFormat.bufferFormat != -1 ? requestedFormat.bufferFormat :
                                ColorInfo.isTransferHdr(requestedFormat.colorInfo) ? HardwareBuffer.RGBA_1010102 : HardwareBuffer.RGBA_8888, 1,
                        requestedUsage | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
                Assertions.checkState(!hardwareBuffer.isClosed());
                cachedBufferGroup = new HardwareBufferPool.Entry(hardwareBuffer);
            }

            if (cachedBufferGroup != null) {
                // The returned frame wraps the buffer, with inputFormat as its format. The entry
                // is not put back in the queue here.
                HardwareBufferFrame.Builder builder = new HardwareBufferFrame.Builder(cachedBufferGroup.buffer);
                builder.format = this.inputFormat;
                HardwareBufferFrame frame = new HardwareBufferFrame(builder);
                return new BufferResult(frame, null);
            }
        }
        return null;
    }

    @Override
    public void initialize(FrameFormat inputFormat, long extraUsage) {
        CallbackExecutor listenerExecutor = this.listenerExecutor;
        // A pipeline already in place makes this call fail, so initialize succeeds at most once.
        // After a factory failure pipeline stays null.
        Assertions.checkState(pipeline == null);
        // USAGE_VIDEO_ENCODE and USAGE_GPU_SAMPLED_IMAGE are always added. For example, extraUsage 0
        // gives usageFlags 0x10100.
        usageFlags = extraUsage | HardwareBuffer.USAGE_VIDEO_ENCODE | HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE;
        // The listener must also implement FormatHost.Resolver, which maps the input format to the
        // format the pipeline is built with.
        FrameFormat outputFormat =
                ((FormatHost.Resolver) listener).resolveFormat(inputFormat);

        SurfaceOutput createdPipeline;
        try {
            createdPipeline = pipeline = factory.create(
                    outputFormat, logSessionId);
        } catch (PipelineException e) {
            // A factory failure is passed to listenerExecutor and leaves inputFormat null, so
            // later frame calls fail their state check.
            listenerExecutor.execute(new DispatchTask(10, this, e));
            return;
        }

        Surface outputSurface = ((SurfaceOutputImpl) createdPipeline).surface;
        SurfaceOutput pipeline = this.pipeline;
        // Passes the new pipeline to a DispatchTask on listenerExecutor before inputFormat is set
        // and before the surface task is queued.
        listenerExecutor.execute(new DispatchTask(11, this, pipeline));
        // inputFormat is taken from the created pipeline rather than from the argument, so pooled
        // buffers follow the pipeline's format.
        this.inputFormat = ((SurfaceOutputImpl) pipeline).format;
        // The pipeline's output Surface goes to a SurfaceTask on executorService once the state
        // above is in place.
        submitTask(new SurfaceTask(0, this, outputSurface), null);
    }
}
