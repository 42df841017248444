package unnamed;

/**
 * A layer drawn in its own pass: mixed with a blend mode other than NORMAL, or as a censor (then
 * without a blend mode). Only the blend mode is kept; the layer and the censor are not read here.
 */
public final class BlendedLayer implements Renderable {
    public final BlendMode blendMode;

    public BlendedLayer(LayerDrawable layer, BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public BlendedLayer(LayerDrawable layer, CensorEffect censor) {
        this.blendMode = null;
    }
}
