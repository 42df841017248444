package unnamed;

/**
 * A width and a height in pixels.
 */
public final class Dimensions {
    public final Object width;
    public final Object height;

    public Dimensions(Object width, Object height) {
        this.width = width;
        this.height = height;
    }
}
