package unnamed;

import kotlin.ranges.RangesKt;

/**
 * Small helpers in the shape of Kotlin's runtime calls.
 */
public final class KotlinUtils {
    private KotlinUtils() {}

    // The value kept within min..max; an empty range (max below min) throws.
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    // The value, kept within min..max.
    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    // The value, kept within min..max.
    public static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
