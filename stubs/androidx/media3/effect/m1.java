package androidx.media3.effect;

import android.hardware.HardwareBuffer;

import java.util.concurrent.Executor;

import unnamed.EventConsumer;
import unnamed.ItemFrameInfo;
import unnamed.ReleaseFence;
import unnamed.TrackFormat;

/**
 * Stands for a media3 effect-pipeline frame (androidx.media3.effect, shrunk name m1): an image
 * (a bitmap or an ImageReader image) with its times, item info and format, built by {@link b}.
 * When its consumer is done with it, {@link #release} runs the frame's release callback on the
 * frame's executor. {@link #l} is the end-of-stream marker. The hardware buffer the builder is
 * given is not read here, so it is not kept.
 */
public class m1 {
    /** The end-of-stream marker. */
    public static final m1 l = new m1();

    public final Executor releaseExecutor;
    public final EventConsumer<ReleaseFence> releaseCallback;
    public final Object image;
    public final long presentationTimeUs;
    public final long endTimeUs;
    public final ItemFrameInfo info;
    public final TrackFormat format;

    public m1() {
        this(new b(null, null, null));
    }

    m1(b builder) {
        releaseExecutor = builder.releaseExecutor;
        releaseCallback = builder.releaseCallback;
        image = builder.image;
        presentationTimeUs = builder.presentationTimeUs;
        endTimeUs = builder.endTimeUs;
        info = builder.info;
        format = builder.format;
    }

    /** Hands the frame back: its release callback gets the fence on the release executor. */
    public void release(ReleaseFence fence) {
        releaseExecutor.execute(() -> releaseCallback.accept(fence));
    }

    /** Builds a frame. */
    public static final class b {
        final Executor releaseExecutor;
        final EventConsumer<ReleaseFence> releaseCallback;
        Object image;
        long presentationTimeUs;
        long endTimeUs;
        ItemFrameInfo info;
        TrackFormat format;

        public b(HardwareBuffer hardwareBuffer, Executor releaseExecutor, EventConsumer<ReleaseFence> releaseCallback) {
            this.releaseExecutor = releaseExecutor;
            this.releaseCallback = releaseCallback;
        }

        /** Sets the image: a Bitmap or an android.media.Image. */
        public b o(Object image) {
            this.image = image;
            return this;
        }

        /** Sets the presentation time in microseconds. */
        public b q(long presentationTimeUs) {
            this.presentationTimeUs = presentationTimeUs;
            return this;
        }

        /** Sets the end time in microseconds. */
        public b s(long endTimeUs) {
            this.endTimeUs = endTimeUs;
            return this;
        }

        public b p(ItemFrameInfo info) {
            this.info = info;
            return this;
        }

        public b n(TrackFormat format) {
            this.format = format;
            return this;
        }

        public m1 l() {
            return new m1(this);
        }
    }
}
