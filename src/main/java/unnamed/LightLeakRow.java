package unnamed;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * One chroma row of the light leak, with its two luma rows, worked on out in place. Each leak
 * ({x, y, radiusX, radiusY, red, green, blue} in frame pixels) lights an ellipse, fading as
 * (1 - d²)² toward its rim. Each lit pixel is screened with the summed light (at most 1 per
 * channel) in RGB; the 2x2 block's chroma becomes the mean of its four pixels'. Blocks no leak
 * reaches are left as they are.
 */
public final class LightLeakRow implements IntConsumer {
    private final int halfWidth;
    private final int height;
    private final int width;
    private final byte[] out;
    private final int uOffset;
    private final int vOffset;
    private final List leaks;

    public LightLeakRow(int halfWidth, int halfHeight, int height, int width, byte[] out, int uOffset, int vOffset, List leaks) {
        this.halfWidth = halfWidth;
        this.height = height;
        this.width = width;
        this.out = out;
        this.uOffset = uOffset;
        this.vOffset = vOffset;
        this.leaks = leaks;
    }

    @Override public void accept(int chromaRow) {
        double[] rgb = new double[12];
        double[] light = new double[12];
        for (int chromaColumn = 0; chromaColumn < halfWidth; chromaColumn++) {
            boolean lit = false;
            for (int p = 0; p < 4; p++) {
                int x = chromaColumn * 2 + (p & 1);
                int y = chromaRow * 2 + (p >> 1);
                double red = 0.0d;
                double green = 0.0d;
                double blue = 0.0d;
                for (Object element : leaks) {
                    double[] leak = (double[]) element;
                    double dx = (x + 0.5d - leak[0]) / leak[2];
                    double dy = (y + 0.5d - leak[1]) / leak[3];
                    double d2 = dx * dx + dy * dy;
                    if (d2 < 1.0d) {
                        double falloff = (1.0d - d2) * (1.0d - d2);
                        red += leak[4] * falloff;
                        green += leak[5] * falloff;
                        blue += leak[6] * falloff;
                    }
                }
                lit |= red > 0.0d || green > 0.0d || blue > 0.0d;
                light[p * 3] = Math.min(red, 1.0d);
                light[p * 3 + 1] = Math.min(green, 1.0d);
                light[p * 3 + 2] = Math.min(blue, 1.0d);
                // Read before anything of this block is written: all four share its chroma.
                for (int channel = 0; channel < 3; channel++) {
                    rgb[p * 3 + channel] = Transitions.sampleYuv(width, height, x, y, channel, out);
                }
            }
            if (!lit) {
                continue;
            }
            double u = 0.0d;
            double v = 0.0d;
            for (int p = 0; p < 4; p++) {
                double red = (255.0d - rgb[p * 3]) * light[p * 3] + rgb[p * 3];
                double green = (255.0d - rgb[p * 3 + 1]) * light[p * 3 + 1] + rgb[p * 3 + 1];
                double blue = (255.0d - rgb[p * 3 + 2]) * light[p * 3 + 2] + rgb[p * 3 + 2];
                // Video-range BT.709, the inverse of sampleYuv.
                int x = chromaColumn * 2 + (p & 1);
                int y = chromaRow * 2 + (p >> 1);
                out[y * width + x] = Transitions.toByte(0.183d * red + 0.614d * green + 0.062d * blue + 16.0d);
                u += -0.101d * red - 0.338d * green + 0.439d * blue + 128.0d;
                v += 0.439d * red - 0.399d * green - 0.040d * blue + 128.0d;
            }
            int chromaIndex = chromaRow * halfWidth + chromaColumn;
            out[uOffset + chromaIndex] = Transitions.toByte(u / 4.0d);
            out[vOffset + chromaIndex] = Transitions.toByte(v / 4.0d);
        }
    }
}
