package unnamed;

/**
 * A value over time, linear between points in time order and held before the first and after the
 * last.
 */
public final class CurveEasing {
    public final long[] times;
    public final double[] values;

    public CurveEasing(long[] times, double[] values) {
        this.times = times;
        this.values = values;
    }

    public double valueAt(long timeUs) {
        if (timeUs <= times[0]) {
            return values[0];
        }
        for (int i = 1; i < times.length; i++) {
            if (timeUs < times[i]) {
                double t = (double) (timeUs - times[i - 1]) / (times[i] - times[i - 1]);
                return values[i - 1] + (values[i] - values[i - 1]) * t;
            }
        }
        return values[values.length - 1];
    }
}
