package unnamed;

import java.util.function.IntConsumer;

/**
 * One box-blur pass over a line of a plane of out, in place, chosen by kind. Kind 1: a row.
 * Kind 0: a column. Each value becomes the mean of the 2*radius+1 values around it along the
 * line; values past an end repeat the end.
 */
public final class BlurPass implements IntConsumer {
    private final Plane plane;
    private final byte[] out;
    private final int radius;
    private final int kind;

    public BlurPass(Plane plane, byte[] out, int radius, int kind) {
        this.plane = plane;
        this.out = out;
        this.radius = radius;
        this.kind = kind;
    }

    @Override public void accept(int line) {
        int length;
        int start;
        int step;
        if (kind == 1) {
            length = plane.width;
            start = plane.offset + line * plane.width;
            step = 1;
        } else {
            length = plane.height;
            start = plane.offset + line;
            step = plane.width;
        }
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = Transitions.readUnsigned(start + i * step, out);
        }
        int last = length - 1;
        // Running sum over the window [i - radius, i + radius].
        int sum = 0;
        for (int j = -radius; j <= radius; j++) {
            sum += values[KotlinUtils.clamp(j, 0, last)];
        }
        double size = 2 * radius + 1;
        for (int i = 0; i < length; i++) {
            out[start + i * step] = Transitions.toByte(sum / size);
            sum += values[KotlinUtils.clamp(i + radius + 1, 0, last)] - values[KotlinUtils.clamp(i - radius, 0, last)];
        }
    }
}
