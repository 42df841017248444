package unnamed;

/**
 * Rounding helpers.
 */
public final class ColorRound {
    private ColorRound() {}

    // Rounds half up to the nearest int, capped at the int range; NaN cannot be rounded.
    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, Math.round(value)));
    }
}
