package unnamed;

import java.util.List;

/**
 * One image layer of a composition: its content, timing, placement and effects. Times are in
 * microseconds, -1 meaning from the start or until the end. Whether it is mirrored and its shadow
 * are not read here, so they are not kept.
 */
public final class ClipConfig {
    public final MediaSource source;
    public final long trimStartUs;
    public final long trimEndUs;
    public final boolean loop;
    public final long startUs;
    public final long endUs;
    public final Double targetWidth;
    public final Double targetHeight;
    public final Integer offsetX;
    public final Integer offsetY;
    // Radians; a missing rotation is none.
    public final double rotation;
    public final long animationOffsetUs;
    public final List keyframes;
    public final List animations;
    public final List frames;
    public final double rotationFactor;
    public final List effects;
    public final AudioVisualizer visualizer;
    public final ShapeMask shape;
    public final BlendMode blendMode;
    public final CensorEffect censor;

    public ClipConfig(MediaSource source, long trimStartUs, long trimEndUs, boolean loop, long startUs, long endUs,
            Double targetWidth, Double targetHeight, Integer offsetX, Integer offsetY, Double rotation, boolean mirrored,
            long animationOffsetUs, List keyframes, List animations, List frames, double rotationFactor, List effects,
            AudioVisualizer visualizer, Object shadow, ShapeMask shape, BlendMode blendMode, CensorEffect censor) {
        this.source = source;
        this.trimStartUs = trimStartUs;
        this.trimEndUs = trimEndUs;
        this.loop = loop;
        this.startUs = startUs;
        this.endUs = endUs;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation != null ? rotation : 0.0;
        this.animationOffsetUs = animationOffsetUs;
        this.keyframes = keyframes;
        this.animations = animations;
        this.frames = frames;
        this.rotationFactor = rotationFactor;
        this.effects = effects;
        this.visualizer = visualizer;
        this.shape = shape;
        this.blendMode = blendMode;
        this.censor = censor;
    }

    /**
     * A copy with some fields replaced. Bit i of defaultMask stands for the i-th constructor
     * argument: a set bit keeps the original's value, a clear bit takes the argument given here.
     * The arguments are the fields at bits 5 (endUs), 6 to 10 (targetWidth, targetHeight, offsetX,
     * offsetY, rotation) and 16 to 18 (rotationFactor, effects, visualizer).
     */
    public static ClipConfig copy(ClipConfig clip, long endUs, Double targetWidth, Double targetHeight, Integer offsetX,
            Integer offsetY, Double rotation, double rotationFactor, List effects, AudioVisualizer visualizer, int defaultMask) {
        return new ClipConfig(clip.source, clip.trimStartUs, clip.trimEndUs, clip.loop, clip.startUs,
                (defaultMask & (1 << 5)) != 0 ? clip.endUs : endUs,
                (defaultMask & (1 << 6)) != 0 ? clip.targetWidth : targetWidth,
                (defaultMask & (1 << 7)) != 0 ? clip.targetHeight : targetHeight,
                (defaultMask & (1 << 8)) != 0 ? clip.offsetX : offsetX,
                (defaultMask & (1 << 9)) != 0 ? clip.offsetY : offsetY,
                (defaultMask & (1 << 10)) != 0 ? Double.valueOf(clip.rotation) : rotation,
                false, clip.animationOffsetUs, clip.keyframes, clip.animations, clip.frames,
                (defaultMask & (1 << 16)) != 0 ? clip.rotationFactor : rotationFactor,
                (defaultMask & (1 << 17)) != 0 ? clip.effects : effects,
                (defaultMask & (1 << 18)) != 0 ? clip.visualizer : visualizer,
                null, clip.shape, clip.blendMode, clip.censor);
    }
}
