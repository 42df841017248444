package unnamed;

import java.util.ArrayList;

/**
 * An animated layer's first frame (which places all frames), its frames and their durations.
 */
public final class FrameSequence {
    public final PreparedLayer first;
    public final FrameSource frames;
    public final ArrayList times;

    public FrameSequence(PreparedLayer first, FrameSource frames, ArrayList times) {
        this.first = first;
        this.frames = frames;
        this.times = times;
    }
}
