package unnamed;

import kotlin.math.MathKt;

/**
 * Rounding helpers.
 */
public final class ColorRound {
    private ColorRound() {}

    // Rounds half up to an int, saturating at the int range; NaN throws.
    public static int roundToInt(double value) {
        return MathKt.roundToInt(value);
    }
}
