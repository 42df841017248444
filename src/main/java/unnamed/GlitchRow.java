package unnamed;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * One luma row of the glitch transition, with the chroma row it shares on even rows. The row's
 * band (one of the slices, top to bottom) picks the frame and the horizontal shift; U and V are
 * moved a further chromaShift apart, U one way and V the other. Samples past an edge repeat it.
 */
public final class GlitchRow implements IntConsumer {
    private final List slices;
    private final int height;
    private final byte[] frameB;
    private final byte[] frameA;
    private final int halfHeight;
    private final int width;
    private final int maxX;
    private final int halfWidth;
    private final int chromaShift;
    private final byte[] out;
    private final int uOffset;
    private final int vOffset;

    public GlitchRow(List slices, int height, byte[] frameB, byte[] frameA, int halfHeight, int width, int maxX, int halfWidth, int chromaShift, byte[] out, int uOffset, int vOffset) {
        this.slices = slices;
        this.height = height;
        this.frameB = frameB;
        this.frameA = frameA;
        this.halfHeight = halfHeight;
        this.width = width;
        this.maxX = maxX;
        this.halfWidth = halfWidth;
        this.chromaShift = chromaShift;
        this.out = out;
        this.uOffset = uOffset;
        this.vOffset = vOffset;
    }

    @Override public void accept(int row) {
        GlitchSample sample = (GlitchSample) slices.get(row * slices.size() / height);
        byte[] frame = sample.showSecond ? frameB : frameA;
        int start = row * width;
        for (int x = 0; x < width; x++) {
            out[start + x] = frame[start + KotlinUtils.clamp(x - sample.shift, 0, maxX)];
        }
        int chromaRow = row / 2;
        if (row % 2 != 0 || chromaRow >= halfHeight) {
            return;
        }
        // Shifts are in frame pixels, halved for the chroma planes.
        int uShift = (sample.shift + chromaShift) / 2;
        int vShift = (sample.shift - chromaShift) / 2;
        int chromaStart = chromaRow * halfWidth;
        for (int x = 0; x < halfWidth; x++) {
            out[uOffset + chromaStart + x] = frame[uOffset + chromaStart + KotlinUtils.clamp(x - uShift, 0, halfWidth - 1)];
            out[vOffset + chromaStart + x] = frame[vOffset + chromaStart + KotlinUtils.clamp(x - vShift, 0, halfWidth - 1)];
        }
    }
}
