package unnamed;

/**
 * A speed curve laid over a clip of durationUs source microseconds.
 */
public final class TimeStretcher {
    public final SpeedCurve curve;
    public final long durationUs;

    public TimeStretcher(SpeedCurve curve, long durationUs) {
        this.curve = curve;
        this.durationUs = durationUs;
    }

    // The speed at a source time; a clip without length plays at the curve's start speed.
    public float speedAt(long timeUs) {
        return curve.speedAt(durationUs <= 0L ? 0.0d : (double) timeUs / durationUs);
    }
}
