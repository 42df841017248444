package unnamed;

/**
 * Number helpers.
 */
public final class MathHelpers {
    private MathHelpers() {}

    // Nearest int, halves rounded up, limited to the int range.
    public static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
