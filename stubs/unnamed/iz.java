package unnamed;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the media framework's sequence of edited media items, played one after another.
 * Its builder (a) takes the items, or the track types the sequence must carry before its items
 * are added.
 */
public final class iz {
    public final List a;
    public final Set trackTypes;

    public iz(List a) {
        this.a = a;
        this.trackTypes = null;
    }

    public iz(a builder) {
        this.a = builder.a.build();
        this.trackTypes = builder.trackTypes;
    }

    public static final class a {
        public final Set trackTypes;
        public final ImmutableListBuilder a = new ImmutableListBuilder();

        public a(Set trackTypes) {
            this.trackTypes = trackTypes;
        }

        public a(EditedMediaItem... items) {
            this.trackTypes = null;
            this.a.c(List.of(items));
        }
    }
}
