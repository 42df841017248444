package unnamed;

import java.util.List;
import java.util.function.IntConsumer;

/**
 * One row of a plane for flip and cube. Faces are in back-to-front order, so the last face
 * covering a pixel shows there: its inverse map takes the pixel to the unit square, which is
 * sampled from frameA (enabled faces) or frameB across the w x h frame and darkened by the face's
 * shade toward background. Pixels no face covers get background.
 */
public final class FaceRow implements IntConsumer {
    private final double scale;
    private final Plane plane;
    private final List faces;
    private final List inverseMaps;
    private final byte[] frameA;
    private final byte[] frameB;
    private final double background;
    private final double w;
    private final double h;
    private final byte[] out;

    public FaceRow(double scale, Plane plane, List faces, List inverseMaps, byte[] frameA, byte[] frameB, double background, double w, double h, byte[] out) {
        this.scale = scale;
        this.plane = plane;
        this.faces = faces;
        this.inverseMaps = inverseMaps;
        this.frameA = frameA;
        this.frameB = frameB;
        this.background = background;
        this.w = w;
        this.h = h;
        this.out = out;
    }

    @Override public void accept(int row) {
        double y = (row + 0.5d) * scale;
        int start = plane.offset + row * plane.width;
        for (int column = 0; column < plane.width; column++) {
            double x = (column + 0.5d) * scale;
            double value = background;
            for (int n = faces.size() - 1; n >= 0; n--) {
                double[] m = (double[]) inverseMaps.get(n);
                double divisor = m[6] * x + m[7] * y + m[8];
                double u = (m[0] * x + m[1] * y + m[2]) / divisor;
                double v = (m[3] * x + m[4] * y + m[5]) / divisor;
                if (u >= 0.0d && u <= 1.0d && v >= 0.0d && v <= 1.0d) {
                    CubeFace face = (CubeFace) faces.get(n);
                    double sample = Transitions.bilinearSample(face.enabled ? frameA : frameB, plane, u * w / scale - 0.5d, v * h / scale - 0.5d);
                    value = (sample - background) * face.shade + background;
                    break;
                }
            }
            out[start + column] = Transitions.toByte(value);
        }
    }
}
