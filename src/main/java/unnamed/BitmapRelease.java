package unnamed;

/**
 * Gives a bitmap frame's slot back to the image pipeline when the frame is released. Kind 0 is a
 * hardware bitmap, whose release fence is passed on; kind 1 is a bitmap without a buffer, which
 * has no fence to wait for.
 */
public final class BitmapRelease implements EventConsumer<ReleaseFence> {
    public final ImagePipeline pipeline;
    public final int kind;

    public BitmapRelease(ImagePipeline pipeline, int kind) {
        this.pipeline = pipeline;
        this.kind = kind;
    }

    @Override
    public void accept(ReleaseFence fence) {
        switch (kind) {
            case 0:
                pipeline.releaseImage(null, null, fence);
                break;
            default:
                pipeline.releaseImage(null, null, null);
                break;
        }
    }
}
