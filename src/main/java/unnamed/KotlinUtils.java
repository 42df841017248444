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
}
