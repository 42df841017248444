package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An overlay that changes over time: a still bitmap moved by animations and keyframes, or a
 * sequence of frames each shown for its duration. Only the frames and their durations are kept;
 * the placement, timing, animations, keyframes, effects and shape it is given are not read here.
 */
public final class AnimatedOverlay extends LayerDrawable {
    public final FrameSource frames;
    public final List durations;

    // A frame sequence or an animated image.
    public AnimatedOverlay(FrameSource frames, List durations, float vertexX, float vertexY, int width, int height,
            int videoWidth, int videoHeight, float x, float y, long startUs, long endUs, boolean loop, long trimStartUs,
            long trimEndUs, long animationOffsetUs, List animations, float scaleX, float scaleY, List keyframes,
            List effects, ShapeMask shape, double shapeRotation) {
        super(null, null);
        this.frames = frames;
        this.durations = durations;
    }

    // A still bitmap.
    public AnimatedOverlay(Bitmap bitmap, float vertexX, float vertexY, int width, int height, int videoWidth,
            int videoHeight, int x, int y, long startUs, long endUs, List animations, float scaleX, float scaleY,
            long trimStartUs, long trimEndUs, List keyframes, List effects, ShapeMask shape, double shapeRotation) {
        super(bitmap, null);
        this.frames = null;
        this.durations = null;
    }
}
