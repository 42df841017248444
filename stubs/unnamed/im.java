package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's composition: its sequences played together, and how HDR is
 * handled (hdrMode, the framework's HDR_MODE_* value).
 */
public final class im {
    /** Builds a composition. */
    public static final class a {
        public final List sequences;
        public int hdrMode;

        public a(iz... sequences) {
            this.sequences = List.of(sequences);
        }

        public im a() {
            return new im(this);
        }
    }

    public final List sequences;
    public final int hdrMode;

    public im(a builder) {
        this.sequences = builder.sequences;
        this.hdrMode = builder.hdrMode;
    }
}
