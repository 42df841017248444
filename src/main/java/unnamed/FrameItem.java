package unnamed;

/**
 * One frame of a frame sequence: where it comes from and how long it shows, in microseconds.
 */
public final class FrameItem {
    public final MediaSource source;
    public final long duration;

    public FrameItem(MediaSource source, long duration) {
        this.source = source;
        this.duration = duration;
    }
}
