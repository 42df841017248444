package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's effects of an item: its audio processors and its video
 * effects.
 */
public final class Effects {
    public final List audioProcessors;
    public final List videoEffects;

    public Effects(List audioProcessors, List videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
