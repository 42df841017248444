package androidx.media3.effect;

/**
 * Stands for a media3 effect-pipeline class made from a frame by its factory's create. A plain
 * stand-in; nothing reads the frame back, so it is not kept.
 */
public final class FrameWrapper {
    FrameWrapper() {
    }

    public static final class Factory {
        private Factory() {}

        public static FrameWrapper create(EffectFrame frame) {
            return new FrameWrapper();
        }
    }
}
