/*
 * Robolectric tests for a thumbnail extractor that reads frames through the shadowed media
 * retriever. Each test registers solid-colour frames for one file path and builds a request of
 * microsecond timestamps with a fixed 4x4 target. It then either runs a whole task through run or
 * calls the extractor's static helpers directly. A task reports each thumbnail to a progress
 * callback with the request indices it covers, the encoded bytes and the fraction done. It then
 * hands its completion callback either null or the exception that ended it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailsTest {
    /**
     * Both addFrame and request use this path, so the extractor finds the registered frames only
     * because the two agree.
     */
    private static final String SOURCE = "/videos/clip.mp4";

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Takes milliseconds and registers the frame at microseconds, so addFrame(2000, ...) stores it
     * at 2_000_000 us.
     */
    private static void addFrame(long timeMs, Bitmap bitmap) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaMetadataRetriever.addFrame(context, Uri.fromFile(new File(SOURCE)), timeMs * 1000L, bitmap);
    }

    private static ThumbnailRequest request(String format, String scaleType, Long... timestampsUs) {
        // The timestamps are copied into a mutable list, and each thumbnail is asked to fit 4x4.
        return new ThumbnailRequest(SOURCE, new ArrayList(Arrays.asList(timestampsUs)), 4, 4, scaleType, format, 80);
    }

    /** Runs a task to its end; returns what the completion callback learned. */
    private static Object run(ThumbnailRequest request, List results, boolean cancel, ThumbnailTask[] task) throws Exception {
        // The completion callback releases this latch, so the wait below returns only once the
        // task has finished. A task that never finishes fails the test after 20 seconds instead of
        // hanging it.
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the lambda store the completion argument that run returns.
        Object[] canceled = new Object[1];
        ThumbnailExtractor extractor = new ThumbnailExtractor(RuntimeEnvironment.getApplication());
        task[0] = extractor.startThumbnailTask(request, (ids, bytes, progress) -> {
            // The list is locked for each add because the callback may run on a thread other than
            // the test's.
            synchronized (results) {
                results.add(Arrays.asList(ids, bytes, progress));
            }
            return null;
        }, () -> cancel, arg -> {
            canceled[0] = arg;
            done.countDown();
            return null;
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return canceled[0];
    }

    @Test
    public void thumbnailsComeInTimestampOrderScaledAndEncoded() throws Exception {
        addFrame(2000, solid(8, 8, Color.WHITE));
        addFrame(2, solid(16, 8, Color.BLACK));
        List results = new ArrayList();
        ThumbnailTask[] task = new ThumbnailTask[1];
        // 2_000_400 us rounds to 2000 ms and 1_500 us to 2 ms.
        assertNull(run(request("luma", "cover", 2_000_400L, 1_500L), results, false, task));
        assertTrue(task[0].isComplete());
        // Results follow timestamp order, not request order. First comes 1.5 ms (index 1) with
        // progress 1 of 2 = 0.5, then 2000.4 ms (index 0) with 2 of 2 = 1.0.
        assertEquals(2, results.size());
        List first = (List) results.get(0);
        assertEquals(Arrays.asList(1), first.get(0));
        assertEquals(0.5, first.get(2));
        // Cover of 16x8 into 4x4 is 8x4: header, then one black byte per pixel.
        byte[] bytes = (byte[]) first.get(1);
        // The 8-byte header holds width, then height, as big-endian ints. Cover scales 16x8 by
        // max(4/16, 4/8) = 0.5, giving 8x4, so 32 luma bytes follow.
        assertArrayEquals(new byte[] {0, 0, 0, 8, 0, 0, 0, 4}, Arrays.copyOf(bytes, 8));
        assertEquals(8 + 32, bytes.length);
        assertEquals(0, bytes[8]);
        List second = (List) results.get(1);
        assertEquals(Arrays.asList(0), second.get(0));
        assertEquals(1.0, second.get(2));
        byte[] white = (byte[]) second.get(1);
        // The 8x8 white frame scales by 0.5 to 4x4, so 16 luma bytes of 255 follow the header.
        assertEquals(8 + 16, white.length);
        assertEquals((byte) 255, white[8]);
    }

    @Test
    public void failedFramesAreCountedAndAllFailingThrows() throws Exception {
        addFrame(40, solid(4, 4, Color.RED));
        List results = new ArrayList();
        ThumbnailTask[] task = new ThumbnailTask[1];
        // The frame at 10 ms does not exist; the other is still delivered.
        assertNull(run(request("rgb", "contain", 10_000L, 40_000L), results, false, task));
        assertEquals(1, results.size());
        byte[] rgb = (byte[]) ((List) results.get(0)).get(1);
        // RGB keeps three bytes per pixel. Contain of 4x4 into 4x4 stays 4x4, so 48 bytes follow
        // the header, starting with red 255, 0, 0.
        assertEquals(8 + 4 * 4 * 3, rgb.length);
        assertArrayEquals(new byte[] {(byte) 255, 0, 0}, Arrays.copyOfRange(rgb, 8, 11));

        ThumbnailExtractor extractor = new ThumbnailExtractor(RuntimeEnvironment.getApplication());
        try {
            // Called directly, generateThumbnails takes the indices to produce and a callback
            // without progress. When none of its frames can be read, it throws with the frame
            // count.
            extractor.generateThumbnails(request("png", "cover", 10_000L, 20_000L), new ArrayList(Arrays.asList(0, 1)), () -> false, (ids, bytes) -> null);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("All 2 frames failed to extract", e.getMessage());
        }
        // Format names are matched ignoring case; an unknown one gives JPEG.
        List<byte[]> encoded = new ArrayList<>();
        extractor.generateThumbnails(request("PNG", "cover", 40_000L), new ArrayList(Arrays.asList(0)), () -> false, (ids, bytes) -> encoded.add((byte[]) bytes));
        extractor.generateThumbnails(request("gif", "cover", 40_000L), new ArrayList(Arrays.asList(0)), () -> false, (ids, bytes) -> encoded.add((byte[]) bytes));
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(encoded.get(0), 4));
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(encoded.get(1), 2));
    }

    @Test
    public void cancelingStopsTheLoopAndTellsTheCompletionCallback() throws Exception {
        addFrame(5, solid(4, 4, Color.RED));
        List results = new ArrayList();
        ThumbnailTask[] task = new ThumbnailTask[1];
        // Cancellation still marks the task complete, and the completion callback receives a
        // CancellationException instead of null.
        assertTrue(run(request("jpeg", "cover", 5_000L), results, true, task) instanceof CancellationException);
        assertTrue(results.isEmpty());
        assertTrue(task[0].isComplete());
    }

    @Test
    public void extractFrameTriesTheOptionsInOrderAndGivesArgb8888() {
        List tried = new ArrayList();
        Bitmap rgb565 = Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565);
        // This retriever records every option it is asked for. The next-sync option throws, the
        // previous-sync option gives an RGB_565 bitmap and the rest give null, so an exception is
        // passed over like a null result.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever() {
            @Override
            public Bitmap getFrameAtTime(long timeUs, int option) {
                tried.add(option);
                if (option == MediaMetadataRetriever.OPTION_NEXT_SYNC) throw new IllegalStateException();
                return option == MediaMetadataRetriever.OPTION_PREVIOUS_SYNC ? rgb565 : null;
            }
        };
        Bitmap frame = ThumbnailExtractor.extractFrame(retriever, 1000L, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        // The caller's option (1) comes first and is not repeated.
        assertEquals(Arrays.asList(1, 2, 0), tried);
        // The RGB_565 frame comes back converted to ARGB_8888, and the RGB_565 original is
        // recycled.
        assertEquals(Bitmap.Config.ARGB_8888, frame.getConfig());
        assertTrue(rgb565.isRecycled());

        Bitmap last = solid(2, 2, Color.BLUE);
        // Every timed call fails here, so extractFrame falls back to the untimed getFrameAtTime.
        // That bitmap is already ARGB_8888 and is returned as the same object.
        MediaMetadataRetriever lastResort = new MediaMetadataRetriever() {
            @Override
            public Bitmap getFrameAtTime(long timeUs, int option) {
                return null;
            }

            @Override
            public Bitmap getFrameAtTime() {
                return last;
            }
        };
        assertSame(last, ThumbnailExtractor.extractFrame(lastResort, 0L, 3));
    }

    @Test
    public void countFramesInRangeStartsAtTheKeyframe() {
        // Frame and keyframe times are in milliseconds while the timestamps are in microseconds,
        // and each range is a list of indices into timestamps.
        FrameIndex index = new FrameIndex(new long[] {0, 33, 66, 100, 133}, new TreeSet(Arrays.asList(0L, 100L)));
        ArrayList timestamps = new ArrayList(Arrays.asList(40_000L, 70_000L, 133_000L, 120_000L));
        ArrayList ranges = new ArrayList(Arrays.asList(Arrays.asList(0), Arrays.asList(1), Arrays.asList(2, 3)));
        // From keyframe 0 up to 70 ms, which lies between frames: 0, 33, 66.
        assertEquals(3, ThumbnailExtractor.countFramesInRange(index, timestamps, ranges, 0, 1));
        // A range starts at its first index (133 ms, keyframe 100) and ends at its last (120 ms).
        assertEquals(1, ThumbnailExtractor.countFramesInRange(index, timestamps, ranges, 2, 2));
        // No keyframe at or before 40 ms: the search starts at the first frame.
        FrameIndex late = new FrameIndex(new long[] {33, 66, 100}, new TreeSet(Arrays.asList(66L)));
        assertEquals(2, ThumbnailExtractor.countFramesInRange(late, timestamps, ranges, 0, 1));
        // An end before the start gives 0.
        assertEquals(0, ThumbnailExtractor.countFramesInRange(index, timestamps, ranges, 2, 0));
    }

    @Test
    public void indicesOfFalseAndScaleBitmap() {
        assertEquals(Arrays.asList(1, 3), ThumbnailExtractor.indicesOfFalse(new boolean[] {true, false, true, false}));
        assertTrue(ThumbnailExtractor.indicesOfFalse(new boolean[0]).isEmpty());

        Bitmap source = solid(1920, 1080, Color.GRAY);
        // Scale type is matched ignoring case. Cover scales 1920x1080 by max(320/1920, 320/1080) =
        // 0.296, and the width of 568.9 becomes 568. Contain scales by 320/1920 = 1/6, giving
        // 320x180.
        Bitmap cover = ThumbnailExtractor.scaleBitmap(source, 320, 320, "Cover");
        assertEquals(568, cover.getWidth());
        assertEquals(320, cover.getHeight());
        Bitmap contain = ThumbnailExtractor.scaleBitmap(source, 320, 320, "contain");
        assertEquals(320, contain.getWidth());
        assertEquals(180, contain.getHeight());
        try {
            ThumbnailExtractor.scaleBitmap(source, 320, 320, "stretch");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("scaleType must be 'cover' or 'contain'", e.getMessage());
        }
    }
}
