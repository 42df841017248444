/*
 * Robolectric tests for frame streaming. FrameAssembler takes image ids, a payload and a progress
 * value, and hands them to one of three targets. A FrameBuffer and FrameResizer pair emits frames
 * in id order at the first frame's size. A FrameRenderer target gets a posted map event on its
 * handler. An output array plus ResultCallback gets the bytes stored by id and the progress
 * reported. FrameRenderer also runs thumbnail streams against frames registered on the shadow
 * MediaMetadataRetriever, sends event maps to its current listener, and drops a stream from
 * activeStreams when it ends, fails or is stopped.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class FrameStreamsTest {
    private static byte[] payload(int width, int height, int... pixels) {
        // Lays out width and height as big-endian ints, then one byte per channel value, so a 2x1
        // luma frame takes 10 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8 + pixels.length).putInt(width).putInt(height);
        for (int pixel : pixels) buffer.put((byte) pixel);
        return buffer.array();
    }

    private static FrameRenderer renderer(List events) {
        // The renderer posts through a main-looper handler, so tests must idle the looper before
        // reading events.
        FrameRenderer renderer = new FrameRenderer(new Handler(Looper.getMainLooper()));
        renderer.listener = events::add;
        return renderer;
    }

    @Test
    public void assemblerKeepsIdOrderAndResizerScalesToTheFirstFrame() {
        List emitted = new ArrayList();
        ArrayList items = new ArrayList(Arrays.asList("a", "b", "c", "d"));
        FrameResizer resizer = new FrameResizer(new SizeCache(), items,
                (item, width, height, data, progress) -> emitted.add(Arrays.asList(item, width, height, data, progress)));
        FrameAssembler assembler = new FrameAssembler(0, new FrameBuffer(resizer), new StreamConfig(StreamConfig.Format.LUMA));

        // Frame 1 waits for frame 0; frame 2 is only a placeholder carried with frame 0.
        assembler.accept(Arrays.asList(1), payload(4, 1, 0, 100, 200, 255), 0.5);
        assertTrue(emitted.isEmpty());
        assertSame(Unit.INSTANCE, assembler.accept(Arrays.asList(0, 2), payload(2, 1, 10, 20), 0.75));
        assembler.accept(Arrays.asList(3), payload(2, 1, 30, 40), 1.0);

        assertEquals(3, emitted.size());
        assertEquals(Arrays.asList("a", 2, 1), ((List) emitted.get(0)).subList(0, 3));
        assertArrayEquals(new byte[] {10, 20}, (byte[]) ((List) emitted.get(0)).get(3));
        // Emitted progress is the frame's position over the four items: (0 + 1) / 4 = 0.25, not
        // the 0.75 passed in. "b" gets 2 / 4 and "d" 4 / 4.
        assertEquals(0.25, ((List) emitted.get(0)).get(4));
        // 4x1 into 2x1, bilinear: the halves of 0,100 and of 200,255, rounded.
        List second = (List) emitted.get(1);
        assertEquals(Arrays.asList("b", 2, 1), second.subList(0, 3));
        assertArrayEquals(new byte[] {50, (byte) 228}, (byte[]) second.get(3));
        assertEquals(0.5, second.get(4));
        assertEquals("d", ((List) emitted.get(2)).get(0));
        assertEquals(1.0, ((List) emitted.get(2)).get(4));
    }

    @Test
    public void badPayloadsThrowWithTheSizesAndTruncatedOnesAreOnlyLogged() {
        FrameResizer resizer = new FrameResizer(new SizeCache(), new ArrayList(), (item, width, height, data, progress) -> fail());
        FrameAssembler assembler = new FrameAssembler(0, new FrameBuffer(resizer), new StreamConfig(StreamConfig.Format.RGB));
        try {
            // 13 bytes is the 8 header bytes plus 5 values, while a 2x1 frame of 3 channels needs
            // 6.
            assembler.accept(Arrays.asList(0), payload(2, 1, 1, 2, 3, 4, 5), 1.0);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Frame payload of 13 bytes does not hold a 2x1 frame of 3 channels", e.getMessage());
        }
        // Seven bytes cannot hold the 8-byte header, and the call returns null rather than
        // throwing.
        assertNull(assembler.accept(Arrays.asList(0), new byte[7], 1.0));
    }

    @Test
    public void assemblerPostsFrameTasksAndFillsTheOutputTable() {
        List events = new ArrayList();
        FrameRenderer renderer = renderer(events);
        byte[] bytes = {1, 2};
        // Given a renderer and an id string, the assembler posts one map event carrying the id,
        // the id list, the bytes and the progress.
        new FrameAssembler(1, renderer, "input-1").accept(Arrays.asList(4, 5), bytes, 0.5);
        // Only posted: nothing is sent until the handler runs.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        Map event = (Map) events.get(0);
        assertEquals("input-1", event.get("id"));
        assertEquals(Arrays.asList(4, 5), event.get("imageIds"));
        assertSame(bytes, event.get("bytes"));
        assertEquals(0.5, event.get("progress"));

        List progress = new ArrayList();
        byte[][] output = new byte[3][];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object result) {
                progress.add(result);
            }
        };
        // Given a callback and an output array, the same bytes instance is stored under each
        // listed id, slot 1 stays null, and the progress goes to the callback.
        new FrameAssembler(2, callback, output).accept(Arrays.asList(0, 2), bytes, 0.66);
        assertSame(bytes, output[0]);
        assertNull(output[1]);
        assertSame(bytes, output[2]);
        assertEquals(Arrays.asList(0.66), progress);
    }

    @Test
    public void frameReadyGoesToTheCurrentListenerOnly() {
        List events = new ArrayList();
        FrameRenderer renderer = renderer(events);
        byte[] bytes = {9};
        new FrameReadyNotifier(renderer, "s1", 40_000L, 2, 3, bytes, 0.5).run();
        Map event = (Map) events.get(0);
        // The event map keeps insertion order, so keys and values can be compared as lists.
        assertEquals(Arrays.asList("id", "ptsUs", "width", "height", "bytes", "progress"), new ArrayList(event.keySet()));
        assertEquals(Arrays.asList("s1", 40_000L, 2, 3, bytes, 0.5), new ArrayList(event.values()));

        renderer.listener = null;
        new FrameReadyNotifier(renderer, "s1", 0L, 2, 3, bytes, 1.0).run();
        assertEquals(1, events.size());
    }

    private static void runStream(FrameRenderer renderer, String id, String format, Long... timestampsUs) throws Exception {
        // Requests 4x4 "contain" thumbnails at the given timestamps. It then polls up to 400
        // times, 25 ms apart, about 10 s, idling the main looper until the stream leaves
        // activeStreams; a final idle delivers anything posted last.
        renderer.startStream(new ThumbnailExtractor(RuntimeEnvironment.getApplication()), id,
                new ThumbnailRequest("/videos/s.mp4", new ArrayList(Arrays.asList(timestampsUs)), 4, 4, "contain", format, 80));
        for (int i = 0; i < 400 && renderer.activeStreams.containsKey(id); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void streamsSendTheirFramesInOrderOrEndWithTheirError() throws Exception {
        Uri uri = Uri.fromFile(new File("/videos/s.mp4"));
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 30_000L, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 10_000L, Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888));
        List events = new ArrayList();
        FrameRenderer[] owner = new FrameRenderer[1];
        // Stream "stopped" is stopped as its first frame is posted, before its second is taken.
        owner[0] = new FrameRenderer(new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message message, long uptimeMillis) {
                // Only frame-ready messages trigger the stop; every other message passes straight
                // through.
                if (message.getCallback() instanceof FrameReadyNotifier) owner[0].stopStream("stopped");
                return super.sendMessageAtTime(message, uptimeMillis);
            }
        });
        FrameRenderer renderer = owner[0];
        renderer.listener = events::add;
        runStream(renderer, "raw", "rgb", 30_000L, 10_000L);
        // Both frames take the first one's 4x4, and come by timestamp index.
        assertEquals(2, events.size());
        assertEquals(Arrays.asList("raw", 30_000L, 4, 4), new ArrayList(((Map) events.get(0)).values()).subList(0, 4));
        // The second source frame is 4x2 but is sent at 4x4 in RGB: 4 * 4 * 3 = 48 bytes.
        assertEquals(48, ((byte[]) ((Map) events.get(1)).get("bytes")).length);
        // The second of two frames carries progress 1.0.
        assertEquals(Arrays.asList(10_000L, 1.0), Arrays.asList(((Map) events.get(1)).get("ptsUs"), ((Map) events.get(1)).get("progress")));

        runStream(renderer, "thumbs", "png", 20_000L);
        // The png stream asks for 20 000 us, a time with no registered frame, and ends with a
        // THUMBNAIL_ERROR event.
        assertEquals("THUMBNAIL_ERROR", ((Map) events.get(2)).get("errorCode"));
        runStream(renderer, "stopped", "luma", 10_000L, 30_000L);
        // Five events: two raw frames, the thumbnail error, then one frame of the stopped stream
        // and its CANCELED end.
        assertEquals(5, events.size());
        assertEquals(MapUtils.mapOf(new KeyValue("id", "stopped"), new KeyValue("error", "Frame stream failed"),
                new KeyValue("errorCode", "CANCELED")), events.get(4));
        assertTrue(renderer.activeStreams.isEmpty());
    }

    @Test
    public void streamErrorsLeaveTheActiveStreamsAndCarryTheirCode() {
        List events = new ArrayList();
        FrameRenderer renderer = renderer(events);
        renderer.activeStreams.put("t", "task");
        renderer.activeStreams.put("f", "task");
        // The last argument 0 goes with thumbnail texts and codes and 1 with frame-stream ones. A
        // StreamResult of true reports CANCELED. An exception without a message falls back to the
        // kind's default text.
        new StreamErrorReporter(renderer, "t", new StreamResult(false), new IllegalStateException("All 2 frames failed to extract"), 0).run();
        new StreamErrorReporter(renderer, "f", new StreamResult(false), new RuntimeException(), 1).run();
        new StreamErrorReporter(renderer, "t", new StreamResult(true), new RuntimeException(), 0).run();
        // Each report removes its id, and the repeated report for "t" still sends an event
        // although "t" was already removed.
        assertTrue(renderer.activeStreams.isEmpty());
        assertEquals(MapUtils.mapOf(new KeyValue("id", "t"), new KeyValue("error", "All 2 frames failed to extract"),
                new KeyValue("errorCode", "THUMBNAIL_ERROR")), events.get(0));
        assertEquals(MapUtils.mapOf(new KeyValue("id", "f"), new KeyValue("error", "Frame stream failed"),
                new KeyValue("errorCode", "FRAME_STREAM_ERROR")), events.get(1));
        assertEquals(MapUtils.mapOf(new KeyValue("id", "t"), new KeyValue("error", "Thumbnail stream failed"),
                new KeyValue("errorCode", "CANCELED")), events.get(2));
    }
}
