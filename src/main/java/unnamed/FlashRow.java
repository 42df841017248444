package unnamed;

import java.util.function.IntConsumer;

/**
 * One row of a plane for the flash: moves each value in out toward the plane's white by intensity.
 */
public final class FlashRow implements IntConsumer {
    private final Plane plane;
    private final byte[] out;
    private final double intensity;

    public FlashRow(Plane plane, byte[] out, double intensity) {
        this.plane = plane;
        this.out = out;
        this.intensity = intensity;
    }

    @Override public void accept(int row) {
        int start = plane.offset + row * plane.width;
        for (int index = start; index < start + plane.width; index++) {
            double value = Transitions.readUnsigned(index, out);
            out[index] = Transitions.toByte((plane.white - value) * intensity + value);
        }
    }
}
