package androidx.media3.effect;

/**
 * Stands for a media3 effect-pipeline class (androidx.media3.effect, shrunk name c0) made from a
 * frame by its factory a.a. A plain stand-in that keeps the frame.
 */
public final class c0 {
    public final m1 frame;

    c0(m1 frame) {
        this.frame = frame;
    }

    public static final class a {
        private a() {}

        public static c0 a(m1 frame) {
            return new c0(frame);
        }
    }
}
