package androidx.media3.effect;

/**
 * Stands for media3's overlay settings (androidx.media3.effect, shrunk name t2) and its builder:
 * where an overlay sits on the frame and how it is scaled. A plain holder of the background
 * anchor; overlays are not drawn here, so the overlay anchor, scale and centering are not kept.
 */
public final class t2 {
    public final float backgroundAnchorX;
    public final float backgroundAnchorY;

    t2(b builder) {
        this.backgroundAnchorX = builder.backgroundAnchorX;
        this.backgroundAnchorY = builder.backgroundAnchorY;
    }

    /** The builder: c sets the background anchor, e the overlay anchor, g the scale, b centering. */
    public static final class b {
        float backgroundAnchorX;
        float backgroundAnchorY;

        public b c(float x, float y) {
            this.backgroundAnchorX = x;
            this.backgroundAnchorY = y;
            return this;
        }

        public b e(float x, float y) {
            return this;
        }

        public b g(float x, float y) {
            return this;
        }

        public b b(float value) {
            return this;
        }

        public t2 a() {
            return new t2(this);
        }
    }
}
