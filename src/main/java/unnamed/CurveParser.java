package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Reads a strength curve: a list of points, each a map with "timeUs" and "value".
 */
public final class CurveParser {
    private CurveParser() {}

    // The curve of the points, or null when the value is not a list with at least one point.
    public static CurveEasing parse(Object raw) {
        if (!(raw instanceof List) || ((List) raw).isEmpty()) {
            return null;
        }
        List points = (List) raw;
        long[] times = new long[points.size()];
        double[] values = new double[points.size()];
        for (int i = 0; i < times.length; i++) {
            Map point = (Map) points.get(i);
            times[i] = ((Number) point.get("timeUs")).longValue();
            values[i] = ((Number) point.get("value")).doubleValue();
        }
        return new CurveEasing(times, values);
    }
}
