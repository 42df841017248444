package unnamed;

/**
 * One plane of an I420 frame: it starts at offset, is width x height samples, each covering
 * subsample x subsample pixels of the frame, and white is its value for a white pixel.
 */
public final class Plane {
    public final int offset;
    public final int width;
    public final int height;
    public final int subsample;
    public final double white;

    public Plane(int offset, int width, int height, int subsample, double white) {
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.subsample = subsample;
        this.white = white;
    }
}
