package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the iris: frameB inside the circle of radius about the centre, frameA
 * outside, blended over the 2 pixels inside the rim.
 */
public final class IrisRow implements IntConsumer {
    private final double subsample;
    private final double centerY;
    private final Plane plane;
    private final double centerX;
    private final double radius;
    private final byte[] out;
    private final byte[] frameA;
    private final byte[] frameB;

    public IrisRow(double subsample, double centerY, Plane plane, double centerX, double radius, byte[] out, byte[] frameA, byte[] frameB) {
        this.subsample = subsample;
        this.centerY = centerY;
        this.plane = plane;
        this.centerX = centerX;
        this.radius = radius;
        this.out = out;
        this.frameA = frameA;
        this.frameB = frameB;
    }

    @Override public void accept(int row) {
        double dy = (row + 0.5d) * subsample - centerY;
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double distance = Math.hypot((column + 0.5d) * subsample - centerX, dy);
            double mix = KotlinUtils.clamp((radius - distance) / 2.0d, 0.0d, 1.0d);
            out[start + column] = Transitions.lerpByte(frameA, frameB, start + column, mix);
        }
    }
}
