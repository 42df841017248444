package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's sequence of edited media items, played one after another.
 */
public final class iz {
    public final List a;

    public iz(List a) {
        this.a = a;
    }
}
