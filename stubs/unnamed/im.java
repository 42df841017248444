package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's composition: the sequences (a) played together, and how HDR
 * is handled (hdrMode, the framework's HDR_MODE_* value), built by its builder (a).
 */
public final class im {
    public final List a;
    public final int hdrMode;

    public im(List a, int hdrMode) {
        this.a = a;
        this.hdrMode = hdrMode;
    }

    public static final class a {
        public final List sequences;
        public int hdrMode;

        public a(EditedMediaItemSequence... sequences) {
            this.sequences = List.of(sequences);
        }

        public a(List sequences) {
            this.sequences = sequences;
        }

        public im a() {
            return new im(new ImmutableListBuilder().addAll(sequences).build(), hdrMode);
        }
    }
}
