package unnamed;

/**
 * A video wrapper that its subclasses build on.
 */
public class VideoWrapper {
}
