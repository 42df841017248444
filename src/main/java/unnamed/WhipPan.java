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
    private final String direction;
    private final double progress;
    private final double w;
    private final double h;
    private final byte[] frameB;
    private final byte[] frameA;
    private final byte[] out;

    public WhipPan(double subsample, Plane plane, String direction, double progress, double w, double h, byte[] frameB, byte[] frameA, byte[] out) {
        this.subsample = subsample;
        this.plane = plane;
        this.direction = direction;
        this.progress = progress;
        this.w = w;
        this.h = h;
        this.frameB = frameB;
        this.frameA = frameA;
        this.out = out;
    }

    @Override public void accept(int row) {
        boolean horizontal = direction.equals("left") || direction.equals("right");
        boolean forward = direction.equals("right") || direction.equals("down");
        double extent = horizontal ? w : h;
        double shift = progress * extent;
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
