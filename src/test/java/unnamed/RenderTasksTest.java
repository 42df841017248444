/*
 * Tests RenderTask, which runs one job picked at construction. The jobs are reporting over a
 * channel, passing a future's result on, finishing waveform and render jobs registered on an
 * EditorPlugin, cancelling a stop-motion render, and transcoding a file. Most tests pick the job
 * by a trailing int; the stop-motion one picks it by argument types alone. Answers records every
 * reply to a MethodResult as a list headed by "success", an error code or "notImplemented", so a
 * test can compare the whole reply sequence. Tasks run synchronously through run(), but the
 * transcode test waits on a latch for up to five seconds.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RenderTasksTest {
    /** Records each answer as [kind, values...]. */
    static final class Answers implements MethodResult {
        final List<List> all = new ArrayList<>();

        public void success(Object result) { all.add(Arrays.asList("success", result)); }
        /**
         * Code, message and details keep their places, so tests read the code at index 0 and the
         * details at index 2.
         */
        public void error(String code, String message, Object details) { all.add(Arrays.asList(code, message, details)); }
        public void notImplemented() { all.add(Arrays.asList("notImplemented")); }
    }

    @Test
    public void kind0SendsTheStatusOrElseTheUpdateAsJson() throws Exception {
        CallbackChannel channel = new CallbackChannel();
        List heard = new ArrayList();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object result) { heard.add(result); }
        };
        // With a status given, the status is sent as JSON; with null, the update is sent instead,
        // its progress written as 0.25, and calls come out of the channel in the order sent.
        new RenderTask(new TaskStatus("t1", "running"), new TaskUpdate("t1", 0.5), "statusUpdate", channel, callback, 0).run();
        new RenderTask(null, new TaskUpdate("t2", 0.25), "progressUpdate", channel, callback, 0).run();

        CallbackChannel.Call first = channel.calls.take();
        assertEquals("statusUpdate", first.method);
        assertEquals("{\"taskId\":\"t1\",\"status\":\"running\"}", first.arguments);
        CallbackChannel.Call second = channel.calls.take();
        assertEquals("progressUpdate", second.method);
        assertEquals("{\"taskId\":\"t2\",\"progress\":0.25}", second.arguments);

        // The host's answer reaches the callback; a failed call answers null.
        first.result.success(true);
        second.result.error("E", "no handler", null);
        assertEquals(Arrays.asList(true, null), heard);
    }

    @Test
    public void kind1PassesAFinishedResultOnAndCancelsOnlyOnce() throws Exception {
        TaskFuture done = new TaskFuture();
        done.set("ignored");
        TrustedFuture result = new TrustedFuture();
        result.set("value");
        ResultFuture output = new ResultFuture();
        TrustedFuture tracked = new TrustedFuture();
        tracked.cancel(false);
        SequencedExecutor executor = new SequencedExecutor();
        // A done task passes the result on even though the tracked future was cancelled.
        new RenderTask(done, output, result, tracked, executor, 1).run();
        assertEquals("value", output.get());
        assertEquals(RunState.NOT_RUN, executor.get());

        // A pending task with an uncancelled tracked future is left alone; only once tracked is
        // cancelled is the task cancelled and the executor moved to CANCELLED.
        TaskFuture pending = new TaskFuture();
        new RenderTask(pending, new ResultFuture(), result, new TrustedFuture(), executor, 1).run();
        assertFalse(pending.isDone());
        new RenderTask(pending, new ResultFuture(), result, tracked, executor, 1).run();
        assertTrue(pending.isCancelled());
        assertEquals(RunState.CANCELLED, executor.get());

        // The executor already left NOT_RUN: a second pending task is not cancelled.
        TaskFuture later = new TaskFuture();
        new RenderTask(later, new ResultFuture(), result, tracked, executor, 1).run();
        assertFalse(later.isCancelled());
    }

    @Test
    public void kinds2And3FinishAWaveformJob() {
        EditorPlugin plugin = new EditorPlugin();
        List progress = new ArrayList();
        plugin.listener = progress::add;
        WaveformJob job = new WaveformJob();
        Answers answers = new Answers();
        plugin.waveformJobs.put("w", job);
        // The job is unregistered after the first answer, yet the next two still answer, so kind 2
        // replies whether or not the job is still registered; the cancelled flag turns the last
        // error into CANCELED with the exception's own message.
        new RenderTask(plugin, "w", job, new NoAudioException("no audio track"), answers, 2).run();
        assertFalse(plugin.waveformJobs.containsKey("w"));
        new RenderTask(plugin, "w", job, new IllegalStateException("bad data"), answers, 2).run();
        job.cancelled = true;
        new RenderTask(plugin, "w", job, new IllegalStateException("stopped"), answers, 2).run();
        assertEquals(Arrays.asList(
                Arrays.asList("NO_AUDIO", "no audio track", null),
                Arrays.asList("WAVEFORM_ERROR", "bad data", null),
                Arrays.asList("CANCELED", "stopped", null)), answers.all);

        answers.all.clear();
        // mapOf builds the result map from KeyValue pairs, and the same map is expected back in
        // the success entry.
        Map peaks = MapUtils.mapOf(new KeyValue("peaks", Arrays.asList(0.1, 0.9)));
        WaveformJob live = new WaveformJob();
        plugin.waveformJobs.put("v", live);
        // The live job answers success with the peaks map and is unregistered; the cancelled one
        // answers CANCELED with a fixed message instead of the peaks.
        new RenderTask(plugin, "v", live, answers, peaks, 3).run();
        new RenderTask(plugin, "w", job, answers, peaks, 3).run();
        assertFalse(plugin.waveformJobs.containsKey("v"));
        assertEquals(Arrays.asList(
                Arrays.asList("success", peaks),
                Arrays.asList("CANCELED", "Waveform generation was cancelled", null)), answers.all);
        // Progress 1.0 is reported for both, the cancelled one too.
        assertEquals(MapUtils.mapOf(new KeyValue("id", "v"), new KeyValue("progress", 1.0d)), progress.get(0));
        assertEquals(2, progress.size());
    }

    @Test
    public void kind4FailsARenderJobWithItsCodeAndMessage() {
        EditorPlugin plugin = new EditorPlugin();
        Answers answers = new Answers();
        List log = List.of("line");
        // Expected in order: CODEC_RESOURCE_EXHAUSTED, ENCODER_NOT_SUPPORTED, RENDER_ERROR with
        // "IOException (no message)" for the null message, and CANCELED.
        Exception[] errors = {new CodecResourceException("busy"), new EncoderUnsupportedException("no hevc"),
                new IOException(), new IllegalStateException("late")};
        for (Exception error : errors) {
            RenderJob job = new RenderJob(answers);
            plugin.renderJobs.put("r", job);
            // The cancelled flag is set only for the last error, the case expected to answer
            // CANCELED.
            job.cancelled.set(error instanceof IllegalStateException);
            new RenderTask(plugin, "r", job, error, log, 4).run();
            assertFalse(plugin.renderJobs.containsKey("r"));
        }
        assertEquals("CODEC_RESOURCE_EXHAUSTED", answers.all.get(0).get(0));
        assertEquals("ENCODER_NOT_SUPPORTED", answers.all.get(1).get(0));
        assertEquals(Arrays.asList("RENDER_ERROR", "IOException (no message)"), answers.all.get(2).subList(0, 2));
        assertEquals(Arrays.asList("CANCELED", "late"), answers.all.get(3).subList(0, 2));
        // The log list travels in the details map under "log".
        assertEquals(log, ((Map) answers.all.get(2).get(2)).get("log"));

        // A job no longer registered under the id (replaced by another) hears nothing.
        RenderJob stale = new RenderJob(answers);
        plugin.renderJobs.put("r", new RenderJob(answers));
        new RenderTask(plugin, "r", stale, new IOException("x"), log, 4).run();
        assertEquals(4, answers.all.size());
        // The newer job also stays registered under the id.
        assertTrue(plugin.renderJobs.containsKey("r"));
    }

    @Test
    public void kind5CancelsAStopMotionRender() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Runs once with no output path and once with a chosen one: the frame is recycled and the
        // completion cancelled either way, but the output file survives only when a path was
        // chosen.
        for (String outputPath : new String[] {null, "/chosen.mp4"}) {
            File output = File.createTempFile("stop", ".mp4");
            FrameFeeder feeder = new FrameFeeder();
            Bitmap frame = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
            feeder.frames.add(frame);
            VideoTransformer transformer = new VideoTransformer.Builder(context).build();
            RenderCompletion completion = new RenderCompletion();
            // Waiters hear of the cancellation only after the cleanup.
            List<Boolean> cleanedFirst = new ArrayList<>();
            // Registered before run, so the lambda records the cleanup state at the moment of
            // completion; a single true entry means completion fired once, after everything was
            // cleaned.
            completion.whenComplete((value, error) -> cleanedFirst.add(error instanceof CancellationException
                    && transformer.cancelled && feeder.released && output.exists() == (outputPath != null)));
            new RenderTask(new RenderContext(), feeder, new RenderOptions(outputPath), completion, new AtomicReference(transformer), output).run();

            assertTrue(frame.isRecycled());
            assertEquals(outputPath != null, output.exists());
            assertEquals(List.of(true), cleanedFirst);
            assertTrue(completion.isCancelled());
            output.delete();
        }
        // With no transformer yet, the rest still runs.
        RenderCompletion completion = new RenderCompletion();
        new RenderTask(new RenderContext(), new FrameFeeder(), new RenderOptions("/x"), completion, new AtomicReference(), new File("/x")).run();
        assertTrue(completion.isCompletedExceptionally());
    }

    @Test
    public void defaultTranscodesAFileAndReportsAMissingOne() throws Exception {
        // Kind 6 copies the input bytes into file and counts the latch down when done, leaving
        // failure null; a missing input still counts the latch down, with a TranscodeFailure
        // caused by NoSuchFileException.
        VideoRenderer renderer = new VideoRenderer(RuntimeEnvironment.getApplication());
        File input = File.createTempFile("source", ".mp4");
        Files.write(input.toPath(), new byte[] {1, 2, 3});
        File file = File.createTempFile("copy", ".mp4");
        AtomicReference failure = new AtomicReference();
        CountDownLatch latch = new CountDownLatch(1);
        new RenderTask(renderer, file, input.getPath(), failure, latch, 6).run();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertNull(failure.get());
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(file.toPath()));

        input.delete();
        latch = new CountDownLatch(1);
        new RenderTask(renderer, file, input.getPath(), failure, latch, 6).run();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertTrue(((TranscodeFailure) failure.get()).getCause() instanceof NoSuchFileException);

        // A path that is no uri at all fails the start.
        new RenderTask(renderer, file, null, failure, new CountDownLatch(1), 6).run();
        // Checked straight after run with no wait, so this failure is recorded before run returns;
        // the reused reference is simply overwritten.
        assertTrue(((TranscodeFailure) failure.get()).getCause() instanceof NullPointerException);
    }
}
