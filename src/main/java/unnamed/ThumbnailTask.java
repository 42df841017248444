package unnamed;

/**
 * The handle that startThumbnailTask returns.
 */
public final class ThumbnailTask {
    public final xc0 completion;

    public ThumbnailTask(xc0 completion) {
        this.completion = completion;
    }

    public final boolean isComplete() {
        return (Boolean) this.completion.d();
    }
}
