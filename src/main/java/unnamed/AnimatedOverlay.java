package unnamed;

import android.graphics.Bitmap;

import java.util.List;

/**
 * An overlay that changes over time: a still bitmap moved by animations and keyframes, or a
 * sequence of frames each shown for its duration. Placement is the layer center in normalized
 * device coordinates and its size in video pixels.
 */
public final class AnimatedOverlay extends LayerDrawable {
    public final FrameSource frames;
    public final List durations;
    public final float vertexX;
    public final float vertexY;
    public final int width;
    public final int height;
    public final int videoWidth;
    public final int videoHeight;
    public final float x;
    public final float y;
    public final long startUs;
    public final long endUs;
    public final boolean loop;
    public final long trimStartUs;
    public final long trimEndUs;
    public final long animationOffsetUs;
    public final List animations;
    public final float scaleX;
    public final float scaleY;
    public final List keyframes;
    public final List effects;
    public final ShapeMask shape;
    public final double shapeRotation;

    // A frame sequence or an animated image.
    public AnimatedOverlay(FrameSource frames, List durations, float vertexX, float vertexY, int width, int height,
            int videoWidth, int videoHeight, float x, float y, long startUs, long endUs, boolean loop, long trimStartUs,
            long trimEndUs, long animationOffsetUs, List animations, float scaleX, float scaleY, List keyframes,
            List effects, ShapeMask shape, double shapeRotation) {
        super(null, null);
        this.frames = frames;
        this.durations = durations;
        this.vertexX = vertexX;
        this.vertexY = vertexY;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.x = x;
        this.y = y;
        this.startUs = startUs;
        this.endUs = endUs;
        this.loop = loop;
        this.trimStartUs = trimStartUs;
        this.trimEndUs = trimEndUs;
        this.animationOffsetUs = animationOffsetUs;
        this.animations = animations;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.keyframes = keyframes;
        this.effects = effects;
        this.shape = shape;
        this.shapeRotation = shapeRotation;
    }

    // A still bitmap.
    public AnimatedOverlay(Bitmap bitmap, float vertexX, float vertexY, int width, int height, int videoWidth,
            int videoHeight, int x, int y, long startUs, long endUs, List animations, float scaleX, float scaleY,
            long trimStartUs, long trimEndUs, List keyframes, List effects, ShapeMask shape, double shapeRotation) {
        super(bitmap, null);
        this.frames = null;
        this.durations = null;
        this.vertexX = vertexX;
        this.vertexY = vertexY;
        this.width = width;
        this.height = height;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.x = x;
        this.y = y;
        this.startUs = startUs;
        this.endUs = endUs;
        this.loop = false;
        this.trimStartUs = trimStartUs;
        this.trimEndUs = trimEndUs;
        this.animationOffsetUs = 0L;
        this.animations = animations;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.keyframes = keyframes;
        this.effects = effects;
        this.shape = shape;
        this.shapeRotation = shapeRotation;
    }
}
