package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's composition: the sequences played together, and how HDR
 * is handled (hdrMode, the framework's HDR_MODE_* value), built by its builder.
 */
public final class Composition {
    public final List sequences;
    public final int hdrMode;

    public Composition(List sequences, int hdrMode) {
        this.sequences = sequences;
        this.hdrMode = hdrMode;
    }

    public static final class Builder {
        public final List sequences;
        public int hdrMode;

        public Builder(EditedMediaItemSequence... sequences) {
            this.sequences = List.of(sequences);
        }

        public Builder(List sequences) {
            this.sequences = sequences;
        }

        public Composition build() {
            return new Composition(new ImmutableListBuilder().addAll(sequences).build(), hdrMode);
        }
    }
}
