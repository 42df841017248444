package unnamed;

/**
 * A keyframe of a layer's animation; scale is the zoom at that keyframe.
 */
public final class Keyframe {
    public final double scale;

    public Keyframe(double scale) {
        this.scale = scale;
    }
}
