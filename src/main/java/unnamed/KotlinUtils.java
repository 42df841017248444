package unnamed;

/**
 * Number helpers.
 */
public final class KotlinUtils {
    private KotlinUtils() {}

    // The value kept within min..max.
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    // The value, kept within min..max.
    public static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }
}
