package androidx.media3.effect;

/**
 * Stands for media3's OverlaySettings and its builder: where an overlay sits on the frame, how it
 * is scaled and turned, and how opaque it is. A plain holder of what its builder is given;
 * overlays are drawn by the media framework, not here.
 */
public final class OverlaySettings {
    public final float backgroundAnchorX;
    public final float backgroundAnchorY;
    public final float overlayAnchorX;
    public final float overlayAnchorY;
    public final float scaleX;
    public final float scaleY;
    public final float centering;
    public final float rotationDegrees;
    public final float alphaScale;

    OverlaySettings(Builder builder) {
        this.backgroundAnchorX = builder.backgroundAnchorX;
        this.backgroundAnchorY = builder.backgroundAnchorY;
        this.overlayAnchorX = builder.overlayAnchorX;
        this.overlayAnchorY = builder.overlayAnchorY;
        this.scaleX = builder.scaleX;
        this.scaleY = builder.scaleY;
        this.centering = builder.centering;
        this.rotationDegrees = builder.rotationDegrees;
        this.alphaScale = builder.alphaScale;
    }

    /** The builder of overlay settings. */
    public static final class Builder {
        float backgroundAnchorX;
        float backgroundAnchorY;
        float overlayAnchorX;
        float overlayAnchorY;
        float scaleX = 1.0f;
        float scaleY = 1.0f;
        float centering;
        float rotationDegrees;
        float alphaScale = 1.0f;

        public Builder setBackgroundFrameAnchor(float x, float y) {
            this.backgroundAnchorX = x;
            this.backgroundAnchorY = y;
            return this;
        }

        public Builder setOverlayFrameAnchor(float x, float y) {
            this.overlayAnchorX = x;
            this.overlayAnchorY = y;
            return this;
        }

        public Builder setScale(float x, float y) {
            this.scaleX = x;
            this.scaleY = y;
            return this;
        }

        public Builder setCentering(float value) {
            this.centering = value;
            return this;
        }

        public Builder setRotationDegrees(float degrees) {
            this.rotationDegrees = degrees;
            return this;
        }

        public Builder setAlphaScale(float alpha) {
            this.alphaScale = alpha;
            return this;
        }

        public OverlaySettings build() {
            return new OverlaySettings(this);
        }
    }
}
