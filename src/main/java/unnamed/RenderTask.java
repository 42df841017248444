/*
 * Packs a kind code and up to five untyped arguments into one Runnable, and run casts the
 * arguments back according to the kind. Kind 0 encodes a task status, or an update when the status
 * is null, as JSON and invokes a named method on a callback channel. Kind 1 links a task future to
 * an output future or passes on cancellation. Kinds 2 to 4 settle waveform or render jobs of an
 * EditorPlugin with an error code or a result. Kind 5 cancels a stop-motion render, and any other
 * kind starts a transcode. The slots must be filled in the order that run reads for the chosen
 * kind.
 */
package unnamed;

import android.util.Log;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

/** Runs one of several deferred actions, selected by {@link #kind}. */
public final class RenderTask implements Runnable {
    /**
     * Selects the branch in run. The constructor that takes a File fixes it at 5, and the other
     * constructors take it from the caller.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Fills the slots in the order case 5 reads them: feeder, options, completion, transformer
     * reference, output file. The context is not stored.
     */
    public RenderTask(RenderContext context, FrameFeeder feeder, RenderOptions options, RenderCompletion completion, AtomicReference transformerRef, File outputFile) {
        this.kind = 5;
        this.first = feeder;
        this.second = options;
        this.third = completion;
        this.fourth = transformerRef;
        this.fifth = outputFile;
    }

    @Override
    public final void run() {
        // Default error code, kept in cases 2 and 4 when the job was cancelled. taskId stays null
        // in case 0 unless a status is given.
        String code = "CANCELED";
        String taskId = null;
        switch (this.kind) {
            case 0: {
                TaskStatus status = (TaskStatus) this.first;
                TaskUpdate update = (TaskUpdate) this.second;
                String method = (String) this.third;
                CallbackChannel channel = (CallbackChannel) this.fourth;
                ResultCallback callback = (ResultCallback) this.fifth;
                String payload;
                // With a status, the status is encoded and its taskId is logged. Otherwise the
                // nullable update is encoded and the log shows taskId null.
                if (status != null) {
                    Json json = JsonFormats.json;
                    payload = json.encodeToString(TaskStatus.Companion.serializer(), status);
                } else {
                    Json json = JsonFormats.json;
                    payload = json.encodeToString(BuiltinSerializersKt.getNullable(TaskUpdate.Companion.serializer()), update);
                }
                if (status != null) {
                    taskId = status.taskId;
                }
                Log.i("Callbacks", "Invoking " + method + " for taskId " + taskId);
                channel.invoke(method, payload, new CallbackAdapter(callback, 1));
                break;
            }
            case 1: {
                TaskFuture taskFuture = (TaskFuture) this.first;
                ResultFuture outputFuture = (ResultFuture) this.second;
                ObservableFuture result = (ObservableFuture) this.third;
                Future trackedFuture = (TrustedFuture) this.fourth;
                SequencedExecutor executor = (SequencedExecutor) this.fifth;
                // A task that is already done has its result installed into outputFuture.
                // Otherwise, if the tracked future was cancelled, the task is cancelled without
                // interruption, but only when the executor state moves here from NOT_RUN to
                // CANCELLED.
                if (taskFuture.isDone()) {
                    outputFuture.setFuture(result);
                } else if (trackedFuture.isCancelled()) {
                    if (executor.compareAndSet(RunState.NOT_RUN, RunState.CANCELLED)) {
                        taskFuture.cancel(false);
                    }
                }
                break;
            }
            case 2: {
                // Slots are read as plugin, job, id, error and result. The constructor that takes
                // a String id stores it in third, which matches these reads.
                EditorPlugin plugin = (EditorPlugin) this.first;
                String id = (String) this.third;
                WaveformJob job = (WaveformJob) this.second;
                Throwable error = (Throwable) this.fourth;
                MethodResult methodResult = (MethodResult) this.fifth;
                // The job is removed from the plugin's map before reporting, whether or not it was
                // cancelled. A cancelled job reports CANCELED. Otherwise NoAudioException maps to
                // NO_AUDIO and any other error maps to WAVEFORM_ERROR, each with the error's
                // message.
                plugin.waveformJobs.remove(id);
                if (!job.cancelled) {
                    if (error instanceof NoAudioException) {
                        code = "NO_AUDIO";
                    } else {
                        code = "WAVEFORM_ERROR";
                    }
                }
                methodResult.error(code, error.getMessage(), null);
                break;
            }
            case 3: {
                EditorPlugin plugin = (EditorPlugin) this.first;
                String id = (String) this.third;
                WaveformJob job = (WaveformJob) this.second;
                MethodResult methodResult = (MethodResult) this.fourth;
                Map map = (Map) this.fifth;
                // Progress is forced to 1.0 before removal. A cancelled job still fails with
                // CANCELED even though a result map is present.
                plugin.reportProgress(1.0d, id);
                plugin.waveformJobs.remove(id);
                if (job.cancelled) {
                    methodResult.error("CANCELED", "Waveform generation was cancelled", null);
                } else {
                    methodResult.success(map);
                }
                break;
            }
            case 4: {
                EditorPlugin plugin = (EditorPlugin) this.first;
                String id = (String) this.third;
                RenderJob job = (RenderJob) this.second;
                Throwable error = (Throwable) this.fourth;
                List list = (List) this.fifth;
                // The result of removeEntry decides the outcome. When nothing was removed, a code
                // is still chosen but no failure is reported. A removed job that was cancelled
                // reports CANCELED.
                RenderJob removedJob = (RenderJob) plugin.renderJobs.removeEntry(job, id);
                if (removedJob == null || !removedJob.cancelled.get()) {
                    if (error instanceof CodecResourceException) {
                        code = "CODEC_RESOURCE_EXHAUSTED";
                    } else if (error instanceof EncoderUnsupportedException) {
                        code = "ENCODER_NOT_SUPPORTED";
                    } else {
                        code = "RENDER_ERROR";
                    }
                }
                // A null message becomes the error's simple class name plus " (no message)", for
                // example "IllegalStateException (no message)".
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName() + " (no message)";
                }
                if (removedJob != null) {
                    removedJob.fail(code, message, MediaSource.errorDetails(error, list));
                }
                break;
            }
            case 5: {
                FrameFeeder feeder = (FrameFeeder) this.first;
                RenderOptions options = (RenderOptions) this.second;
                RenderCompletion completion = (RenderCompletion) this.third;
                AtomicReference transformerRef = (AtomicReference) this.fourth;
                File outputFile = (File) this.fifth;
                // Failures while cancelling or deleting are ignored.
                try {
                    VideoTransformer transformer = (VideoTransformer) transformerRef.get();
                    if (transformer != null) {
                        transformer.cancel();
                    }
                } catch (Throwable ignored) {
                }
                feeder.release();
                if (options.outputPath == null) {
                    try {
                        outputFile.delete();
                    } catch (Throwable ignored) {
                    }
                }
                completion.completeExceptionally(new CancellationException("Stop-motion render canceled"));
                break;
            }
            default: {
                VideoRenderer renderer = (VideoRenderer) this.first;
                String path = (String) this.third;
                File file = (File) this.second;
                AtomicReference failure = (AtomicReference) this.fourth;
                CountDownLatch latch = (CountDownLatch) this.fifth;
                // Builds an H.264 transformer with a default-built encoder factory and a listener
                // given the file, renderer, failure reference and latch. It then transcodes the
                // clip at path into the file, keeping both audio and video.
                try {
                    EncoderFactory.Builder encoderBuilder = new EncoderFactory.Builder(renderer.context);
                    EncoderFactory encoderFactory = new EncoderFactory(encoderBuilder);
                    VideoTransformer.Builder builder = new VideoTransformer.Builder(renderer.context);
                    builder.setVideoMimeType("video/avc");
                    builder.encoderFactory = encoderFactory;
                    TranscodeListener listener = new TranscodeListener(file, renderer, failure, latch);
                    builder.listeners.add(listener);
                    VideoTransformer transformer = builder.build();
                    MediaClip.Builder clipBuilder = new MediaClip.Builder();
                    clipBuilder.uri = MediaExtractorFactory.toUri(path);
                    MediaClip clip = clipBuilder.build();
                    EditedMediaItem.Builder editedBuilder = new EditedMediaItem.Builder(clip);
                    editedBuilder.removeAudio = false;
                    editedBuilder.removeVideo = false;
                    EditedMediaItem editedClip = new EditedMediaItem(editedBuilder);
                    EditedMediaItemSequence.Builder sequenceBuilder = new EditedMediaItemSequence.Builder(editedClip);
                    EditedMediaItemSequence sequence = new EditedMediaItemSequence(sequenceBuilder);
                    Composition.Builder compositionBuilder = new Composition.Builder(sequence);
                    compositionBuilder.hdrMode = 2;
                    transformer.start(compositionBuilder.build(), file.getAbsolutePath());
                } catch (Exception e) {
                    TaggedLog.error("ProVideoEditor-Renderer", "Failed to start transcoding: " + e.getMessage());
                    failure.set(new TranscodeFailure(e));
                    latch.countDown();
                }
                break;
            }
        }
    }

    /**
     * General constructor that stores the slots in argument order.
     */
    public RenderTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Variant whose String argument goes into third and whose third parameter goes into second,
     * which is the layout cases 2 to 4 read.
     */
    public RenderTask(Object first, String id, Object second, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = id;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
