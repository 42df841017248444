package unnamed;

import java.util.List;

/**
 * The effect of a background track: the audio steps its rendered file is played through.
 */
public final class AudioEffect {
    public final List processors;

    public AudioEffect(List processors) {
        this.processors = processors;
    }

    public boolean isEmpty() {
        return this.processors.isEmpty();
    }
}
