package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's composition: the sequences (a) played together, built by
 * its builder (a).
 */
public final class im {
    public final List a;

    public im(List a) {
        this.a = a;
    }

    public static final class a {
        public final List sequences;

        public a(List sequences) {
            this.sequences = sequences;
        }

        public im a() {
            return new im(new ImmutableListBuilder().c(sequences).build());
        }
    }
}
