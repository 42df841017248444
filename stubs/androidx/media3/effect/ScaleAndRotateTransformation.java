package androidx.media3.effect;

/**
 * Stands for media3's scale-and-rotate video effect: scales each frame by scaleX, scaleY (a
 * negative scale mirrors it) and turns it by rotationDegrees counter-clockwise. A plain holder of
 * the values; frames are not drawn here.
 */
public final class ScaleAndRotateTransformation {
    public final float scaleX;
    public final float scaleY;
    public final float rotationDegrees;

    public ScaleAndRotateTransformation(float scaleX, float scaleY, float rotationDegrees) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotationDegrees = rotationDegrees;
    }
}
