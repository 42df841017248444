package unnamed;

/**
 * Memory ran out while rendering a layer.
 */
public final class LayerRenderException extends RuntimeException {
    public LayerRenderException(ClipConfig clip, int videoWidth, int videoHeight, OutOfMemoryError cause) {
        super("Out of memory rendering an image layer for a " + videoWidth + "x" + videoHeight + " video", cause);
    }
}
