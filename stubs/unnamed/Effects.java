package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's effects of an item: a its audio processors, b its video
 * effects.
 */
public final class Effects {
    public final List a;
    public final List b;

    public Effects(List a, List b) {
        this.a = a;
        this.b = b;
    }
}
