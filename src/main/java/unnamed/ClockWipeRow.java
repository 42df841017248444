package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the clock wipe. The area the hand has swept from its start toward -x
 * shows frameB, the rest frameA. Before half a turn a pixel is swept when it lies above the centre
 * and behind the hand; after it, when either holds.
 */
public final class ClockWipeRow implements IntConsumer {
    private final double subsample;
    private final double centerY;
    private final Plane plane;
    private final double centerX;
    private final double handX;
    private final double handY;
    private final boolean pastHalf;
    private final byte[] out;
    private final byte[] frameA;
    private final byte[] frameB;

    public ClockWipeRow(double subsample, double centerY, Plane plane, double centerX, double handX, double handY, boolean pastHalf, byte[] out, byte[] frameA, byte[] frameB) {
        this.subsample = subsample;
        this.centerY = centerY;
        this.plane = plane;
        this.centerX = centerX;
        this.handX = handX;
        this.handY = handY;
        this.pastHalf = pastHalf;
        this.out = out;
        this.frameA = frameA;
        this.frameB = frameB;
    }

    @Override public void accept(int row) {
        double dy = (row + 0.5d) * subsample - centerY;
        boolean upper = dy <= 0.0d;
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double dx = (column + 0.5d) * subsample - centerX;
            // The sine of the angle from the pixel to the hand, scaled by the pixel's distance.
            boolean behindHand = dx * handY - dy * handX > 0.0d;
            boolean swept = pastHalf ? upper || behindHand : upper && behindHand;
            out[start + column] = (swept ? frameB : frameA)[start + column];
        }
    }
}
