package unnamed;

/**
 * Where a clip starts on the output timeline.
 */
public final class ClipTiming {
    public final long startUs;

    public ClipTiming(long startUs) {
        this.startUs = startUs;
    }

    // The time within the clip of an output presentation time.
    public long toClipTime(long presentationTimeUs) {
        return presentationTimeUs - startUs;
    }
}
