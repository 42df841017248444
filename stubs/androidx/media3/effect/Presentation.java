package androidx.media3.effect;

/**
 * Stands for media3's presentation video effect, which sets the output frame size; each frame is
 * scaled to fit within it. A plain holder of the size; frames are not drawn here.
 */
public final class Presentation {
    public final int width;
    public final int height;

    private Presentation(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static Presentation createForWidthAndHeight(int width, int height) {
        return new Presentation(width, height);
    }
}
