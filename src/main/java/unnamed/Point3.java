/*
 * An immutable triple of doubles that works as a value key, because equality and hashing both
 * cover all three components.
 */
package unnamed;

/**
 * Three doubles. An effect frame's band is x..y with weight z.
 */
public final class Point3 {
    public final double x;
    public final double y;
    public final double z;

    public Point3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, which matches
     * Double.hashCode.
     */
    @Override public boolean equals(Object other) {
        if (!(other instanceof Point3)) {
            return false;
        }
        Point3 that = (Point3) other;
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0 && Double.compare(z, that.z) == 0;
    }

    @Override public int hashCode() {
        return (Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(z);
    }
}
