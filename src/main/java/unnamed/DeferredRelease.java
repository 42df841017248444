package unnamed;

import android.hardware.HardwareBuffer;

/**
 * Releases an ImageReader image and its buffer through the image pipeline once its frame is
 * released (kind 1).
 */
public final class DeferredRelease implements EventConsumer<ReleaseFence> {
    public final ImagePipeline pipeline;
    public final ReaderImage image;
    public final HardwareBuffer hardwareBuffer;
    public final int kind;

    public DeferredRelease(ImagePipeline pipeline, ReaderImage image, HardwareBuffer hardwareBuffer, int kind) {
        this.pipeline = pipeline;
        this.image = image;
        this.hardwareBuffer = hardwareBuffer;
        this.kind = kind;
    }

    @Override
    public void accept(ReleaseFence fence) {
        pipeline.releaseImage(image, hardwareBuffer, fence);
    }
}
