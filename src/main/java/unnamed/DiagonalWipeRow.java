package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the diagonal wipe. A pixel's distance from the origin corner along the
 * normal decides: frameB behind the front, frameA ahead of it, blended over the 2 pixels before it.
 */
public final class DiagonalWipeRow implements IntConsumer {
    private final int subsample;
    private final double originY;
    private final double normalY;
    private final Plane plane;
    private final double originX;
    private final double normalX;
    private final byte[] out;
    private final byte[] frameA;
    private final byte[] frameB;
    private final double front;

    public DiagonalWipeRow(int subsample, double originY, double normalY, Plane plane, double originX, double normalX, byte[] out, byte[] frameA, byte[] frameB, double front) {
        this.subsample = subsample;
        this.originY = originY;
        this.normalY = normalY;
        this.plane = plane;
        this.originX = originX;
        this.normalX = normalX;
        this.out = out;
        this.frameA = frameA;
        this.frameB = frameB;
        this.front = front;
    }

    @Override public void accept(int row) {
        double offsetY = ((row + 0.5d) * subsample - originY) * normalY;
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double distance = ((column + 0.5d) * subsample - originX) * normalX + offsetY;
            double mix = KotlinUtils.clamp((front - distance) / 2.0d, 0.0d, 1.0d);
            out[start + column] = Transitions.lerpByte(frameA, frameB, start + column, mix);
        }
    }
}
