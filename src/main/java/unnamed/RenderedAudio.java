package unnamed;

import java.io.File;

/**
 * A background track rendered to a file, and the sequence that plays it.
 */
public final class RenderedAudio {
    public final File file;
    public final EditedMediaItemSequence sequence;

    public RenderedAudio(File file, EditedMediaItemSequence sequence) {
        this.file = file;
        this.sequence = sequence;
    }
}
