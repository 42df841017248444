package unnamed;

import java.util.TreeSet;

/**
 * The frames of a video track: every frame's time and the keyframe times, in milliseconds,
 * frameTimes sorted ascending.
 */
public final class FrameIndex {
    public final long[] frameTimes;
    public final TreeSet keyframes;

    public FrameIndex(long[] frameTimes, TreeSet keyframes) {
        this.frameTimes = frameTimes;
        this.keyframes = keyframes;
    }

    // A timestamp in microseconds on the index's scale, rounded to the nearest millisecond as
    // frames are extracted.
    public final long toFrameTime(long timestampUs) {
        return (timestampUs + 500) / 1000L;
    }
}
