package unnamed;

import android.graphics.Bitmap;

import androidx.media3.effect.OverlaySettings;

import java.util.List;

/**
 * An overlay that changes over time: a still bitmap, or a sequence of frames each shown for its
 * duration, placed at its center (in normalized device coordinates) with its size in video pixels
 * and its raster scale, and moved by its keyframes. Keyframe times count from the layer's start;
 * a keyframe's x and y place the layer's top-left corner in video pixels as its offset does, its
 * scale zooms the layer about its center, its rotation (radians) turns it and its opacity fades
 * it, each linear between the two keyframes around the time and held outside them. Without
 * keyframes a shape layer is turned by its shape rotation. The animations, effects and shape are
 * kept with the layer; nothing in the project says how they draw, so they are not applied here.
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
        this(null, frames, durations, vertexX, vertexY, width, height, videoWidth, videoHeight, x, y, startUs, endUs, loop,
            trimStartUs, trimEndUs, animationOffsetUs, animations, scaleX, scaleY, keyframes, effects, shape, shapeRotation);
    }

    // A still bitmap.
    public AnimatedOverlay(Bitmap bitmap, float vertexX, float vertexY, int width, int height, int videoWidth,
            int videoHeight, int x, int y, long startUs, long endUs, List animations, float scaleX, float scaleY,
            long trimStartUs, long trimEndUs, List keyframes, List effects, ShapeMask shape, double shapeRotation) {
        this(bitmap, null, null, vertexX, vertexY, width, height, videoWidth, videoHeight, x, y, startUs, endUs, false,
            trimStartUs, trimEndUs, 0L, animations, scaleX, scaleY, keyframes, effects, shape, shapeRotation);
    }

    private AnimatedOverlay(Bitmap bitmap, FrameSource frames, List durations, float vertexX, float vertexY, int width,
            int height, int videoWidth, int videoHeight, float x, float y, long startUs, long endUs, boolean loop,
            long trimStartUs, long trimEndUs, long animationOffsetUs, List animations, float scaleX, float scaleY,
            List keyframes, List effects, ShapeMask shape, double shapeRotation) {
        super(bitmap, null);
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

    /**
     * The still bitmap, or the frame of the sequence at the time. The sequence starts
     * animationOffsetUs after the layer and plays from trimStartUs to trimEndUs (0: to its end),
     * again and again when it loops, else holding its last frame.
     */
    @Override
    public Bitmap getBitmap(long presentationTimeUs) {
        if (frames == null) {
            return bitmap;
        }
        long total = 0L;
        for (Object duration : durations) {
            total += ((Number) duration).longValue();
        }
        long windowStart = Math.min(trimStartUs, total);
        long windowEnd = trimEndUs > 0L ? Math.min(trimEndUs, total) : total;
        long played = Math.max(0L, presentationTimeUs - Math.max(startUs, 0L) - animationOffsetUs);
        long position = windowEnd <= windowStart ? windowStart
                : loop ? windowStart + played % (windowEnd - windowStart) : Math.min(windowStart + played, windowEnd - 1L);
        int index = 0;
        for (long frameEnd = 0L; index < durations.size() - 1; index++) {
            frameEnd += ((Number) durations.get(index)).longValue();
            if (position < frameEnd) {
                break;
            }
        }
        return frames.getFrame(index);
    }

    @Override
    public OverlaySettings getOverlaySettings(long presentationTimeUs) {
        float centerX = vertexX;
        float centerY = vertexY;
        float zoom = 1.0f;
        float degrees = (float) Math.toDegrees(shapeRotation);
        float alpha = 1.0f;
        KeyframeConfig at = keyframeAt(presentationTimeUs - Math.max(startUs, 0L));
        if (at != null) {
            centerX = (float) ((at.x + width / 2.0) / videoWidth * 2.0 - 1.0);
            centerY = (float) (1.0 - (at.y + height / 2.0) / videoHeight * 2.0);
            zoom = (float) at.scale;
            degrees = (float) Math.toDegrees(at.rotation);
            alpha = (float) at.opacity;
        }
        float halfWidth = width * zoom / 2.0f;
        float halfHeight = height * zoom / 2.0f;
        VertexRange xRange = VertexMath.vertexRange(centerX, halfWidth * 2.0f / videoWidth);
        VertexRange yRange = VertexMath.vertexRange(centerY, halfHeight * 2.0f / videoHeight);
        boolean inside = VertexMath.inside(centerX, centerY, halfWidth, halfHeight, degrees, videoWidth, videoHeight);
        return new OverlaySettings.Builder()
            .setBackgroundFrameAnchor(xRange.start, yRange.start)
            .setOverlayFrameAnchor(xRange.end, yRange.end)
            .setScale(scaleX * zoom, scaleY * zoom)
            .setCentering(inside ? 0.0f : 1.0f)
            .setRotationDegrees(degrees)
            .setAlphaScale(alpha)
            .build();
    }

    // The keyframe values at a time since the layer's start, or null without keyframes.
    private KeyframeConfig keyframeAt(long timeUs) {
        if (keyframes.isEmpty()) {
            return null;
        }
        KeyframeConfig before = (KeyframeConfig) keyframes.get(0);
        for (Object next : keyframes) {
            KeyframeConfig after = (KeyframeConfig) next;
            if (timeUs < after.timeUs) {
                if (after == before) {
                    return before;
                }
                double f = (double) (timeUs - before.timeUs) / (after.timeUs - before.timeUs);
                return new KeyframeConfig(timeUs, before.x + (after.x - before.x) * f, before.y + (after.y - before.y) * f,
                    before.scale + (after.scale - before.scale) * f, before.rotation + (after.rotation - before.rotation) * f,
                    before.opacity + (after.opacity - before.opacity) * f, before.curve);
            }
            before = after;
        }
        return before;
    }
}
