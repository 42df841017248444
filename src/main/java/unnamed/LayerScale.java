package unnamed;

/**
 * A layer's layout size in video pixels, the raster size that fits the budget, and the scale from
 * raster to layout.
 */
public final class LayerScale {
    public final boolean fullFrame;
    public final int width;
    public final int height;
    public final int fittedWidth;
    public final int fittedHeight;
    public final float scaleX;
    public final float scaleY;

    public LayerScale(boolean fullFrame, int width, int height, int fittedWidth, int fittedHeight, float scaleX, float scaleY) {
        this.fullFrame = fullFrame;
        this.width = width;
        this.height = height;
        this.fittedWidth = fittedWidth;
        this.fittedHeight = fittedHeight;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
