package unnamed;

/**
 * Maps an output point (x, y) to the source point (a x + b y + tx, c x + d y + ty).
 */
public final class AffineMatrix {
    public final double a;
    public final double b;
    public final double c;
    public final double d;
    public final double tx;
    public final double ty;

    public AffineMatrix(double a, double b, double c, double d, double tx, double ty) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.tx = tx;
        this.ty = ty;
    }
}
