package unnamed;

/**
 * A layer drawn in its own pass: mixed with a blend mode other than NORMAL, or as a censor (then
 * without a blend mode).
 */
public final class BlendedLayer implements Renderable {
    public final LayerDrawable layer;
    public final BlendMode blendMode;
    public final CensorEffect censor;

    public BlendedLayer(LayerDrawable layer, BlendMode blendMode) {
        this.layer = layer;
        this.blendMode = blendMode;
        this.censor = null;
    }

    public BlendedLayer(LayerDrawable layer, CensorEffect censor) {
        this.layer = layer;
        this.blendMode = null;
        this.censor = censor;
    }
}
