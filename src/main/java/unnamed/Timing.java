package unnamed;

/**
 * Clip lengths after speed changes.
 */
public final class Timing {
    private Timing() {}

    // The length of durationUs played at the clip speed times the global speed times the extra
    // speed; a null speed counts as 1. Example: 6 s at speeds 2 and 1.5 lasts 2 s.
    public static long scaledDuration(long durationUs, Float speed, float playbackSpeed, Float extraSpeed) {
        double factor = (speed != null ? speed.floatValue() : 1.0f) * (double) playbackSpeed * (extraSpeed != null ? extraSpeed.floatValue() : 1.0f);
        return (long) (durationUs / factor);
    }
}
