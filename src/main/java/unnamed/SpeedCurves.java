package unnamed;

/**
 * Lengths of clips played along a speed curve.
 */
public final class SpeedCurves {
    private static final int STEPS = 1000;

    private SpeedCurves() {}

    // How long the first inputDurationUs source microseconds last when played along the curve:
    // each slice of source time lasts its length divided by the speed there. Example: a constant
    // speed of 2 makes 4 s last 2 s.
    public static long outputDuration(TimeStretcher stretcher, long inputDurationUs) {
        if (inputDurationUs <= 0L) {
            return 0L;
        }
        double slice = (double) inputDurationUs / STEPS;
        double output = 0.0d;
        for (int i = 0; i < STEPS; i++) {
            output += slice / stretcher.speedAt((long) (slice * (i + 0.5d)));
        }
        return Math.round(output);
    }
}
