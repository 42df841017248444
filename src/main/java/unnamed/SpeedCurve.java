package unnamed;

/**
 * A playback speed that changes over a clip: speeds at positions from 0 (the clip's start) to 1
 * (its end), in rising order, joined by straight lines and held flat before the first and after
 * the last.
 */
public final class SpeedCurve {
    public final float[] positions;
    public final float[] speeds;

    public SpeedCurve(float[] positions, float[] speeds) {
        this.positions = positions;
        this.speeds = speeds;
    }

    public float speedAt(double position) {
        int last = positions.length - 1;
        if (position <= positions[0]) {
            return speeds[0];
        }
        if (position >= positions[last]) {
            return speeds[last];
        }
        int i = 1;
        while (positions[i] < position) {
            i++;
        }
        double span = positions[i] - positions[i - 1];
        double t = span <= 0.0d ? 1.0d : (position - positions[i - 1]) / span;
        return (float) (speeds[i - 1] + (speeds[i] - speeds[i - 1]) * t);
    }

    // The same curve for the clip played the other way: the position p moves to 1 - p.
    public SpeedCurve toForward() {
        int count = positions.length;
        float[] mirroredPositions = new float[count];
        float[] mirroredSpeeds = new float[count];
        for (int i = 0; i < count; i++) {
            mirroredPositions[i] = 1.0f - positions[count - 1 - i];
            mirroredSpeeds[i] = speeds[count - 1 - i];
        }
        return new SpeedCurve(mirroredPositions, mirroredSpeeds);
    }
}
