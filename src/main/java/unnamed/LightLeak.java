package unnamed;

/**
 * One light leak: its colour (0..1 per channel), the start and end of its centre's path in
 * fractions of width and height, and its radii in fractions of the larger side.
 */
public final class LightLeak {
    public final double red;
    public final double green;
    public final double blue;
    public final double startX;
    public final double startY;
    public final double endX;
    public final double endY;
    public final double radiusX;
    public final double radiusY;

    public LightLeak(double red, double green, double blue, double startX, double startY, double endX, double endY, double radiusX, double radiusY) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }
}
