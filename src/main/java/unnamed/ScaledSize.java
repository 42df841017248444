/*
 * Immutable width, height and scale value compared on all three; the two-argument constructor
 * fixes scale at 1.0, as DEFAULT does.
 */
package unnamed;

public final class ScaledSize {
    public static final ScaledSize DEFAULT = new ScaledSize(0, 0);
    public final int width;
    public final int height;
    public final float scale;

    static {
        FormatUtil.fieldKey(0);
        FormatUtil.fieldKey(1);
        FormatUtil.fieldKey(3);
    }

    /**
     * The argument order is width, scale, height, which differs from the field order.
     */
    public ScaledSize(final int width, float scale, final int height) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    public ScaledSize(final int width, final int height) {
        this(width, 1.0f, height);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ScaledSize) {
            final ScaledSize other = (ScaledSize) o;
            return this.width == other.width && this.height == other.height && this.scale == other.scale;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts from 217 (7 * 31), then folds in width, height and the raw float bits of scale
        // with multiplier 31.
        return ((217 + this.width) * 31 + this.height) * 31 + Float.floatToRawIntBits(this.scale);
    }
}
