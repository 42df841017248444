package androidx.media3.effect;

/**
 * Stands for media3's crop video effect: the kept part of the frame in normalised coordinates,
 * -1 to 1 from left to right and from bottom to top. Frames are not drawn here, so only its type
 * is used and the values are not kept.
 */
public final class Crop {
    public Crop(float left, float right, float bottom, float top) {
    }
}
