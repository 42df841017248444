package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the stretch transition. Along the motion axis the frame splits at edge
 * (in frame pixels): frameB is squeezed into its part, progress of the length, and frameA into the
 * rest. frameB's part starts at 0, or ends at the far side when reversed.
 */
public final class StretchRow implements IntConsumer {
    private final double subsample;
    private final Plane plane;
    private final boolean horizontal;
    private final boolean reverse;
    private final double edge;
    private final double progress;
    private final byte[] out;
    private final byte[] frameB;
    private final byte[] frameA;

    public StretchRow(double subsample, Plane plane, boolean horizontal, boolean reverse, double edge, double progress, byte[] out, byte[] frameB, byte[] frameA) {
        this.subsample = subsample;
        this.plane = plane;
        this.horizontal = horizontal;
        this.reverse = reverse;
        this.edge = edge;
        this.progress = progress;
        this.out = out;
        this.frameB = frameB;
        this.frameA = frameA;
    }

    @Override public void accept(int row) {
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            // Pixel centre along the motion, in frame pixels.
            double position = ((horizontal ? column : row) + 0.5d) * subsample;
            boolean inB = reverse ? position >= edge : position < edge;
            double local;
            if (inB) {
                local = (reverse ? position - edge : position) / progress;
            } else {
                local = (reverse ? position : position - edge) / (1.0d - progress);
            }
            double source = local / subsample - 0.5d;
            byte[] frame = inB ? frameB : frameA;
            double value = horizontal ? Transitions.bilinearSample(frame, plane, source, row) : Transitions.bilinearSample(frame, plane, column, source);
            out[start + column] = Transitions.toByte(value);
        }
    }
}
