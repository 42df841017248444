package unnamed;

import java.util.List;

/**
 * A clip rendered backwards: the file written, its length in microseconds and the effects that
 * its playback still needs.
 */
public final class ReversedClip {
    public final String path;
    public final long duration;
    public final List effects;

    public ReversedClip(String path, long duration, List effects) {
        this.path = path;
        this.duration = duration;
        this.effects = effects;
    }
}
