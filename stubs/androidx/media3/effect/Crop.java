package androidx.media3.effect;

/**
 * Stands for media3's crop video effect: the kept part of the frame in normalised coordinates,
 * -1 to 1 from left to right and from bottom to top. A plain holder of the values; frames are not
 * drawn here.
 */
public final class Crop {
    public final float left;
    public final float right;
    public final float bottom;
    public final float top;

    public Crop(float left, float right, float bottom, float top) {
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;
    }
}
