package androidx.media3.effect;

/**
 * Stands for a media3 effect-pipeline class (androidx.media3.effect, shrunk name c0) made from a
 * frame by its factory a.a. A plain stand-in; nothing reads the frame back, so it is not kept.
 */
public final class c0 {
    c0() {
    }

    public static final class a {
        private a() {}

        public static c0 a(EffectFrame frame) {
            return new c0();
        }
    }
}
