/*
 * Bundles the settings of one keyframed effect in final fields; the frames list is stored by
 * reference, so later changes to it show through.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A keyframed video effect: its frames, the time range they play in and how strongly they apply.
 */
public final class KeyframeSpec {
    /**
     * The Long fields may hold null, unlike the primitive fadeInUs and fadeOutUs, so readers must
     * check before unboxing.
     */
    public final Long startUs;
    public final Long endUs;
    public final int frameRate;
    public final ArrayList frames;
    public final long fadeInUs;
    public final long fadeOutUs;
    public final Long fadeEndUs;
    public final Long fallbackEndUs;
    public final CurveEasing strengthCurve;
    public final ShapeMask shapeMask;

    public KeyframeSpec(Long startUs, Long endUs, int frameRate, ArrayList frames, long fadeInUs, long fadeOutUs, Long fadeEndUs, Long fallbackEndUs, CurveEasing strengthCurve, ShapeMask shapeMask) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.frameRate = frameRate;
        this.frames = frames;
        this.fadeInUs = fadeInUs;
        this.fadeOutUs = fadeOutUs;
        this.fadeEndUs = fadeEndUs;
        this.fallbackEndUs = fallbackEndUs;
        this.strengthCurve = strengthCurve;
        this.shapeMask = shapeMask;
    }
}
