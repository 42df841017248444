package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Surface;

import androidx.media3.effect.m1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameInputTest {
    private final List<m1> frames = new ArrayList<>();
    private final List<Exception> glErrors = new ArrayList<>();

    private ImagePipeline pipeline() {
        return new ImagePipeline(new Composition(), 0, frames::add, Looper.getMainLooper(), null, null,
                new TaskQueue(Runnable::run, glErrors::add));
    }

    private static FrameTimeIterator times(Long... values) {
        Iterator<Long> it = List.of(values).iterator();
        return new FrameTimeIterator() {
            public boolean hasNext() { return it.hasNext(); }
            public long next() { return it.next(); }
        };
    }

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
        pipeline.pendingFrames.add(new ImagePipeline.PendingFrame(bitmap, times(0L, 33_333L, 66_666L), 0, 33_333, 90, format(2)));
        pipeline.pendingFrames.add(ImagePipeline.PendingFrame.EMPTY);
        pipeline.drainPending();
        assertEquals(2, frames.size());
        assertEquals(33_333L, frames.get(1).presentationTimeUs);
        assertEquals(66_666L, frames.get(1).endTimeUs);
        assertSame(bitmap, frames.get(1).image);
        assertEquals(90, frames.get(1).info.rotation);
        // An sRGB transfer (2) is tagged as SDR (3).
        assertEquals(3, frames.get(0).format.colorInfo.colorTransfer);

        frames.get(0).release(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, frames.size());
        assertEquals(66_666L, frames.get(2).presentationTimeUs);

        // The exhausted entry goes once a slot frees, and the end marker then reaches the head.
        frames.get(1).release(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, frames.size());
        assertSame(m1.l, frames.get(3));
        assertEquals(1, pipeline.pendingCount);
        assertTrue(pipeline.pendingFrames.isEmpty());
    }

    private static void postImage(ImagePipeline pipeline) {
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
        assertEquals("4 != 5000", glErrors.get(0).getMessage());
        assertEquals(0, pipeline.pendingCount);
        assertTrue(frames.isEmpty());
    }
}
