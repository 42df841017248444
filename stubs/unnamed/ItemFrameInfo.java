package unnamed;

/**
 * Stands for the effect pipeline's per-frame item info: the edited media item a frame belongs to,
 * its track index and rotation.
 */
public final class ItemFrameInfo {
    public final EditedMediaItem item;
    public final int trackIndex;
    public final int rotation;

    public ItemFrameInfo(EditedMediaItem item, int trackIndex, int rotation) {
        this.item = item;
        this.trackIndex = trackIndex;
        this.rotation = rotation;
    }
}
