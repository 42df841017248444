/*
 * Robolectric tests for two frame sources. ImagePipeline turns queued bitmap entries into
 * EffectFrames, one per timestamp, and matches images from its ImageReader against queued entries,
 * sending mismatches to the TaskQueue's error handler. HardwareBufferFrameProducer gets a surface
 * output from a factory, lends pooled hardware buffers, and queues and flushes frames on a single
 * worker thread. It reports through a listener whose callbacks the test collects and runs itself.
 * Emitted frames collect in frames and errors in glErrors.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.effect.EffectFrame;

import android.graphics.SurfaceTexture;
import android.hardware.HardwareBuffer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameInputTest {
    private final List<EffectFrame> frames = new ArrayList<>();
    private final List<Exception> glErrors = new ArrayList<>();

    /**
     * The TaskQueue runs each task inline with Runnable::run and hands failures to glErrors, so an
     * error shows as soon as the call that caused it returns.
     */
    private ImagePipeline pipeline() {
        return new ImagePipeline(new EditedMediaItem(new Effects(List.of(), List.of())), 0, frames::add, Looper.getMainLooper(), null, null,
                new TaskQueue(Runnable::run, glErrors::add));
    }

    /**
     * Wraps a fixed list of timestamps as a FrameTimeIterator; next past the end throws, as the
     * list iterator does.
     */
    private static FrameTimeIterator times(Long... values) {
        Iterator<Long> it = List.of(values).iterator();
        return new FrameTimeIterator() {
            public boolean hasNext() { return it.hasNext(); }
            public long next() { return it.next(); }
        };
    }

    /**
     * Builds a track format whose colour info sets only the given transfer value.
     */
    private static TrackFormat format(int transfer) {
        ColorInfo.Builder color = new ColorInfo.Builder();
        color.colorTransfer = transfer;
        TrackFormat.Builder builder = new TrackFormat.Builder();
        builder.colorInfo = color.build();
        return new TrackFormat(builder);
    }

    @Test
    public void queuedBitmapsFlowTwoAtATimeThenTheEndMarker() {
        ImagePipeline pipeline = pipeline();
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // One bitmap with three timestamps; only two frames come out at first, and the third waits
        // for a release.
        pipeline.pendingFrames.add(new ImagePipeline.PendingFrame(bitmap, times(0L, 33_333L, 66_666L), 0, 33_333, 90, format(2)));
        pipeline.pendingFrames.add(ImagePipeline.PendingFrame.EMPTY);
        pipeline.drainPending();
        assertEquals(2, frames.size());
        // The second frame ends where the third timestamp begins, at 66 666 us.
        assertEquals(33_333L, frames.get(1).presentationTimeUs);
        assertEquals(66_666L, frames.get(1).endTimeUs);
        assertSame(bitmap, frames.get(1).image);
        assertEquals(90, frames.get(1).info.rotation);
        // An sRGB transfer (2) is tagged as SDR (3).
        assertEquals(3, frames.get(0).format.colorInfo.colorTransfer);

        // Releasing the first frame frees a slot, and once the main looper idles the third
        // timestamp is sent.
        frames.get(0).release(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, frames.size());
        assertEquals(66_666L, frames.get(2).presentationTimeUs);

        // The exhausted entry goes once a slot frees, and the end marker then reaches the head.
        frames.get(1).release(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, frames.size());
        assertSame(EffectFrame.END_OF_STREAM, frames.get(3));
        // pendingCount 1 matches the third frame, the only one not yet released.
        assertEquals(1, pipeline.pendingCount);
        assertTrue(pipeline.pendingFrames.isEmpty());
    }

    private static void postImage(ImagePipeline pipeline) {
        // Locking and posting an empty canvas on the reader's surface makes the reader signal a
        // new image, which is handled when the main looper idles.
        Surface surface = pipeline.imageReaderHolder.reader.getSurface();
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readerImagesAreMatchedWithQueuedTimesOrClosed() {
        ImagePipeline pipeline = pipeline();
        // No queued entry: each image is closed at once, so the reader never runs out of images.
        for (int i = 0; i < 3; i++) {
            postImage(pipeline);
        }
        assertEquals(0, pipeline.pendingCount);
        assertTrue(glErrors.isEmpty());

        pipeline.pendingFrames.add(new ImagePipeline.PendingFrame(null, null, 5, 33_333, 0, format(3)));
        postImage(pipeline);
        assertEquals(1, glErrors.size());
        // The image's timestamp 4 differs from 5000, the entry's 5 times 1000, so the mismatch
        // goes to the error handler and no frame is sent. The next image later gives 5 against
        // 6000 the same way.
        assertEquals("4 != 5000", glErrors.get(0).getMessage());
        assertEquals(0, pipeline.pendingCount);
        assertTrue(frames.isEmpty());

        // An image signalled while two bitmaps are in flight is taken once one of them is released.
        pipeline.pendingFrames.add(new ImagePipeline.PendingFrame(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888),
                times(0L, 33_333L), 0, 33_333, 0, format(3)));
        pipeline.pendingFrames.add(new ImagePipeline.PendingFrame(null, null, 6, 33_333, 0, format(3)));
        pipeline.drainPending();
        postImage(pipeline);
        assertEquals(1, glErrors.size());
        frames.get(0).release(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 != 6000", glErrors.get(1).getMessage());
        assertEquals(1, pipeline.pendingCount);
    }

    private final List<Object> events = new ArrayList<>();

    private class Host implements HardwareBufferFrameProducer.Listener, FormatHost.Resolver {
        /**
         * Resolves every format to double its width and height, so a 4x3 input asks the factory
         * for 8 wide; every listener callback is logged into events.
         */
        public FrameFormat resolveFormat(FrameFormat input) { return new FrameFormat(input.width * 2, input.height * 2, -1, null); }
        public void onOutputCreated(SurfaceOutput output) { events.add(output); }
        public void onFlushed() { events.add("flushed"); }
        public void onError(Throwable error) { events.add(error); }
    }

    // Tasks run on a single worker; listener callbacks are queued here and run by the test.
    private final List<Runnable> callbacks = new ArrayList<>();

    private HardwareBufferFrameProducer producer(SurfaceOutput.Factory factory) {
        // Passing callbacks::add as the callback executor keeps listener calls queued until settle
        // runs them on the test thread.
        return new HardwareBufferFrameProducer(null, factory, new Host(), callbacks::add, null,
                new ListeningExecutor(Executors.newSingleThreadExecutor()), null);
    }

    private void settle(HardwareBufferFrameProducer producer) throws Exception {
        ((ListeningExecutor) producer.executorService).submit(() -> null).get();
        while (!callbacks.isEmpty()) {
            callbacks.remove(0).run();
        }
    }

    @Test
    public void producerHandsOutPooledBuffersQueuesFlushesAndCloses() throws Exception {
        SurfaceOutputImpl output = new SurfaceOutputImpl(new Surface(new SurfaceTexture(0)), new FrameFormat(8, 6, -1, null));
        List<FrameFormat> asked = new ArrayList<>();
        HardwareBufferFrameProducer producer = producer((format, id) -> { asked.add(format); return output; });
        producer.initialize(new FrameFormat(4, 3, -1, null), 0);
        assertEquals(8, asked.get(0).width);
        // The producer takes the output's own 8x6 format as its input format, not the 4x3 it was
        // given.
        assertSame(output.format, producer.inputFormat);
        settle(producer);
        assertEquals(List.of(output), events);

        List<HardwareBufferFrame> obtained = new ArrayList<>();
        // The pool lends four buffers; a fifth request returns null, and its free callback fires
        // later when a buffer comes back.
        for (int i = 0; i < 4; i++) {
            obtained.add(producer.obtainBuffer(() -> events.add("free"), Runnable::run).frame);
        }
        // Buffers take the output's width of 8.
        assertEquals(8, obtained.get(0).hardwareBuffer.getWidth());
        assertEquals(1, obtained.get(0).hardwareBuffer.getFormat());
        assertNull(producer.obtainBuffer(() -> events.add("free"), Runnable::run));

        producer.queueInputFrame(obtained.get(0), times(0L));
        producer.flush();
        settle(producer);
        // The buffer came back after its frame (drawing cannot run here: its failure reaches the
        // listener) and woke the waiting caller; the flush came after the frame.
        assertTrue(events.contains("free"));
        assertEquals("flushed", events.get(events.size() - 1));
        // The next buffer handed out is the one lent first, taken back from the pool.
        assertSame(obtained.get(0).hardwareBuffer, producer.obtainBuffer(null, null).frame.hardwareBuffer);

        // A pooled buffer that no longer matches is closed and its slot reused.
        HardwareBuffer stale = HardwareBuffer.create(2, 2, 1, 1, 0x10100);
        producer.bufferPool.queue.add(new HardwareBufferPool.Entry(stale));
        HardwareBufferFrame fresh = producer.obtainBuffer(null, null).frame;
        assertTrue(stale.isClosed());
        assertNotSame(stale, fresh.hardwareBuffer);
        // The count stays at 4 because the stale buffer's slot is reused rather than added.
        assertEquals(4, producer.bufferPool.count);

        // A buffer recycled before close is closed along with the pool; calling close a second
        // time does not throw.
        producer.bufferPool.recycle(fresh.hardwareBuffer);
        producer.close();
        producer.close();
        assertTrue(output.released);
        assertNull(producer.pipeline);
        assertTrue(fresh.hardwareBuffer.isClosed());
        // After close, obtainBuffer returns null, while after a failed output, as in the next
        // test, it throws.
        assertNull(producer.obtainBuffer(null, null));
    }

    @Test
    public void producerReportsAFailedOutputAndRefusesLaterCalls() {
        PipelineException failure = new PipelineException("no output");
        HardwareBufferFrameProducer producer = producer((format, id) -> { throw failure; });
        producer.initialize(new FrameFormat(4, 3, -1, null), 0);
        // The factory throws, so initialize queues a single callback that hands the failure to the
        // listener.
        callbacks.remove(0).run();
        assertEquals(List.of(failure), events);
        // Once the output has failed, both obtainBuffer and flush throw IllegalStateException.
        try {
            producer.obtainBuffer(null, null);
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            producer.flush();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
