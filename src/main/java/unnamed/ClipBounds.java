package unnamed;

/**
 * A crop of the frame as fractions of its sides, null for a side that is not cropped.
 */
public final class ClipBounds {
    public final Float left;
    public final Float top;
    public final Float right;
    public final Float bottom;

    public ClipBounds(Float left, Float top, Float right, Float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
