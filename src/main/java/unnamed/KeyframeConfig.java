/*
 * Immutable keyframe value with time, position, scale, rotation, opacity and a curve name, plus
 * value-based equality, hashing and text form. copy builds a new keyframe from an original, taking
 * time, x, y and curve from either the arguments or the original according to mask bits, while
 * scale, rotation and opacity are always carried over.
 */
package unnamed;

public final class KeyframeConfig {
    public final long timeUs;
    public final double x;
    public final double y;
    public final double scale;
    public final double rotation;
    public final double opacity;
    public final String curve;

    public KeyframeConfig(long timeUs, double x, double y, double scale, double rotation, double opacity, String curve) {
        this.timeUs = timeUs;
        this.x = x;
        this.y = y;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.curve = curve;
    }

    // Bits of the mask select which values are taken from the original instead of the arguments.
    public static KeyframeConfig copy(KeyframeConfig original, long timeUs, double x, double y, String curve, int mask) {
        // Example: mask 6 keeps the original x and y and takes timeUs and curve from the
        // arguments; mask 0 takes all four from the arguments.
        if ((mask & 1) != 0) {
            timeUs = original.timeUs;
        }
        double copyX = (mask & 2) != 0 ? original.x : x;
        double copyY = (mask & 4) != 0 ? original.y : y;
        // These three have no parameters, so the copy always carries the original's values
        // whatever the mask.
        double scale = original.scale;
        double rotation = original.rotation;
        double opacity = original.opacity;
        // Bit 64 selects the original curve; bits 8, 16 and 32 are not tested here.
        String copyCurve = (mask & 64) != 0 ? original.curve : curve;
        return new KeyframeConfig(timeUs, copyX, copyY, scale, rotation, opacity, copyCurve);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyframeConfig)) {
            return false;
        }
        KeyframeConfig keyframeConfig = (KeyframeConfig) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==;
        // curve is assumed non-null, since calling equals on a null curve throws.
        return this.timeUs == keyframeConfig.timeUs && Double.compare(this.x, keyframeConfig.x) == 0 && Double.compare(this.y, keyframeConfig.y) == 0 && Double.compare(this.scale, keyframeConfig.scale) == 0 && Double.compare(this.rotation, keyframeConfig.rotation) == 0 && Double.compare(this.opacity, keyframeConfig.opacity) == 0 && this.curve.equals(keyframeConfig.curve);
    }

    @Override
    public final int hashCode() {
        // Starts from the hash of timeUs times 31, folds in x, y, scale, rotation and opacity
        // through hashDouble with multiplier 31 at each step, then adds the curve's hash.
        return this.curve.hashCode() + DataClassHelpers.hashDouble(this.opacity, DataClassHelpers.hashDouble(this.rotation, DataClassHelpers.hashDouble(this.scale, DataClassHelpers.hashDouble(this.y, DataClassHelpers.hashDouble(this.x, Long.hashCode(this.timeUs) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Builds text of the form KeyframeConfig(timeUs=…, x=…, y=…, scale=…, rotation=…,
        // opacity=…, curve=…).
        StringBuilder sb = DataClassHelpers.startBuilder("KeyframeConfig(timeUs=", ", x=", this.timeUs);
        sb.append(this.x);
        DataClassHelpers.appendValue(sb, ", y=", this.y, ", scale=");
        sb.append(this.scale);
        DataClassHelpers.appendValue(sb, ", rotation=", this.rotation, ", opacity=");
        return sb.append(this.opacity).append(", curve=").append(this.curve).append(")").toString();
    }
}
