package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for blendWarped. Each output pixel takes from at the point fromMatrix maps it
 * to and, when blendTo, mixes in to at toMatrix's point by mix. Unless rotated, to only counts
 * where its point lies inside the w x h frame; elsewhere from shows alone.
 */
public final class WarpRow implements IntConsumer {
    private final double subsample;
    private final Plane plane;
    private final AffineMatrix fromMatrix;
    private final byte[] from;
    private final boolean blendTo;
    private final AffineMatrix toMatrix;
    private final boolean rotated;
    private final double w;
    private final double h;
    private final byte[] to;
    private final double mix;
    private final byte[] out;

    public WarpRow(double subsample, Plane plane, AffineMatrix fromMatrix, byte[] from, boolean blendTo, AffineMatrix toMatrix, boolean rotated, double w, double h, byte[] to, double mix, byte[] out) {
        this.subsample = subsample;
        this.plane = plane;
        this.fromMatrix = fromMatrix;
        this.from = from;
        this.blendTo = blendTo;
        this.toMatrix = toMatrix;
        this.rotated = rotated;
        this.w = w;
        this.h = h;
        this.to = to;
        this.mix = mix;
        this.out = out;
    }

    @Override public void accept(int row) {
        double y = (row + 0.5d) * subsample;
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double x = (column + 0.5d) * subsample;
            double fromX = fromMatrix.a * x + fromMatrix.b * y + fromMatrix.tx;
            double fromY = fromMatrix.c * x + fromMatrix.d * y + fromMatrix.ty;
            double value = Transitions.bilinearSample(from, plane, fromX / subsample - 0.5d, fromY / subsample - 0.5d);
            if (blendTo) {
                double toX = toMatrix.a * x + toMatrix.b * y + toMatrix.tx;
                double toY = toMatrix.c * x + toMatrix.d * y + toMatrix.ty;
                if (rotated || (toX >= 0.0d && toX < w && toY >= 0.0d && toY < h)) {
                    double toValue = Transitions.bilinearSample(to, plane, toX / subsample - 0.5d, toY / subsample - 0.5d);
                    value = (toValue - value) * mix + value;
                }
            }
            out[start + column] = Transitions.toByte(value);
        }
    }
}
