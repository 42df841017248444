package unnamed;

/**
 * The frames of an animated layer.
 */
public interface FrameSource {
    int getCount();
}
