package androidx.media3.effect;

import android.hardware.HardwareBuffer;

import java.util.concurrent.Executor;

import unnamed.EventConsumer;
import unnamed.ItemFrameInfo;
import unnamed.ReleaseFence;
import unnamed.TrackFormat;

/**
 * Stands for a media3 effect-pipeline frame: an image (a bitmap or an ImageReader image) with its
 * times, item info and format, built by {@link Builder}. When its consumer is done with it,
 * {@link #release} runs the frame's release callback on the frame's executor.
 * {@link #END_OF_STREAM} is the end-of-stream marker. The hardware buffer the builder is given is
 * not read here, so it is not kept.
 */
public class EffectFrame {
    /** The end-of-stream marker. */
    public static final EffectFrame END_OF_STREAM = new EffectFrame();

    public final Executor releaseExecutor;
    public final EventConsumer<ReleaseFence> releaseCallback;
    public final Object image;
    public final long presentationTimeUs;
    public final long endTimeUs;
    public final ItemFrameInfo info;
    public final TrackFormat format;

    public EffectFrame() {
        this(new Builder(null, null, null));
    }

    EffectFrame(Builder builder) {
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
    public static final class Builder {
        final Executor releaseExecutor;
        final EventConsumer<ReleaseFence> releaseCallback;
        Object image;
        long presentationTimeUs;
        long endTimeUs;
        ItemFrameInfo info;
        TrackFormat format;

        public Builder(HardwareBuffer hardwareBuffer, Executor releaseExecutor, EventConsumer<ReleaseFence> releaseCallback) {
            this.releaseExecutor = releaseExecutor;
            this.releaseCallback = releaseCallback;
        }

        /** Sets the image: a Bitmap or an android.media.Image. */
        public Builder setImage(Object image) {
            this.image = image;
            return this;
        }

        /** Sets the presentation time in microseconds. */
        public Builder setPresentationTimeUs(long presentationTimeUs) {
            this.presentationTimeUs = presentationTimeUs;
            return this;
        }

        /** Sets the end time in microseconds. */
        public Builder setEndTimeUs(long endTimeUs) {
            this.endTimeUs = endTimeUs;
            return this;
        }

        public Builder setInfo(ItemFrameInfo info) {
            this.info = info;
            return this;
        }

        public Builder setFormat(TrackFormat format) {
            this.format = format;
            return this;
        }

        public EffectFrame build() {
            return new EffectFrame(this);
        }
    }
}
