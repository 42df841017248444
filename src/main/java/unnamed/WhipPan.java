package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the whip pan: both frames slide by progress of the frame along the
 * direction, frameA leaving and frameB following it in. "left" and "right" slide along x, any
 * other direction along y; "right" and "down" move the picture toward +x or +y, any other the
 * other way.
 */
public final class WhipPan implements IntConsumer {
    private final double subsample;
    private final Plane plane;
    private final boolean horizontal;
    private final boolean forward;
    private final double extent;
    private final double shift;
    private final byte[] frameB;
    private final byte[] frameA;
    private final byte[] out;

    public WhipPan(double subsample, Plane plane, String direction, double progress, double w, double h, byte[] frameB, byte[] frameA, byte[] out) {
        this.subsample = subsample;
        this.plane = plane;
        this.horizontal = direction.equals("left") || direction.equals("right");
        this.forward = direction.equals("right") || direction.equals("down");
        this.extent = horizontal ? w : h;
        this.shift = progress * extent;
        this.frameB = frameB;
        this.frameA = frameA;
        this.out = out;
    }

    @Override public void accept(int row) {
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double position = ((horizontal ? column : row) + 0.5d) * subsample;
            // Where this pixel's content sits in frameA, in frame pixels; past either end it is
            // frameB's, one frame further on.
            double source = forward ? position - shift : position + shift;
            byte[] frame = frameA;
            if (source < 0.0d) {
                frame = frameB;
                source += extent;
            } else if (source >= extent) {
                frame = frameB;
                source -= extent;
            }
            double planeSource = source / subsample - 0.5d;
            double value = horizontal ? Transitions.bilinearSample(frame, plane, planeSource, row) : Transitions.bilinearSample(frame, plane, column, planeSource);
            out[start + column] = Transitions.toByte(value);
        }
    }
}
