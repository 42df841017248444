package unnamed;

import android.hardware.HardwareBuffer;

/**
 * Releases an ImageReader image and its buffer through the image pipeline once its frame is
 * released (kind 1, the only one made, so the kind is not kept).
 */
public final class DeferredRelease implements EventConsumer<ReleaseFence> {
    public final ImagePipeline pipeline;
    public final ReaderImage image;
    public final HardwareBuffer hardwareBuffer;

    public DeferredRelease(ImagePipeline pipeline, ReaderImage image, HardwareBuffer hardwareBuffer, int kind) {
        this.pipeline = pipeline;
        this.image = image;
        this.hardwareBuffer = hardwareBuffer;
    }

    @Override
    public void accept(ReleaseFence fence) {
        pipeline.releaseImage(image, hardwareBuffer, fence);
    }
}
