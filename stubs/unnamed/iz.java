package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's sequence of edited media items, played one after another.
 */
public final class iz {
    /** Builds a sequence of the given items. */
    public static final class a {
        public final List items;

        public a(hz... items) {
            this.items = List.of(items);
        }
    }

    public final List a;

    public iz(List a) {
        this.a = a;
    }

    public iz(a builder) {
        this(builder.items);
    }
}
