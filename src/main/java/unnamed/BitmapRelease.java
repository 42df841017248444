package unnamed;

/**
 * Gives a bitmap frame's slot back to the image pipeline when the frame is released, with the
 * release fence. Kind 0 is a hardware bitmap, kind 1 a bitmap without a buffer; both release the
 * same way, so the kind is not kept.
 */
public final class BitmapRelease implements EventConsumer<ReleaseFence> {
    public final ImagePipeline pipeline;

    public BitmapRelease(ImagePipeline pipeline, int kind) {
        this.pipeline = pipeline;
    }

    @Override
    public void accept(ReleaseFence fence) {
        pipeline.releaseImage(null, null, fence);
    }
}
