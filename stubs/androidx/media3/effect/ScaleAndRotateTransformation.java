package androidx.media3.effect;

/**
 * Stands for media3's scale-and-rotate video effect: scales each frame by scaleX, scaleY (a
 * negative scale mirrors it) and turns it by rotationDegrees counter-clockwise. Frames are not
 * drawn here, so only its type is used and the values are not kept.
 */
public final class ScaleAndRotateTransformation {
    public ScaleAndRotateTransformation(float scaleX, float scaleY, float rotationDegrees) {
    }
}
