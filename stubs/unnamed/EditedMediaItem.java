package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's edited media item: the media (uri) clipped to startUs..endUs
 * (endUs -1 for the end of the source), whether its audio or video is removed, its speed (a
 * Float, or a speed curve laid over the clip), and the effects applied to it.
 */
public final class EditedMediaItem {
    /** Builds an edited item of a whole media item, with no effects and both tracks kept. */
    public static final class Builder {
        public final MediaClip mediaItem;
        public boolean removeAudio;
        public boolean removeVideo;

        public Builder(MediaClip mediaItem) {
            this.mediaItem = mediaItem;
        }
    }

    public final String uri;
    public final long startUs;
    public final long endUs;
    public final boolean removeAudio;
    public final boolean removeVideo;
    public final Object speed;
    public final Effects effects;

    public EditedMediaItem(Effects effects) {
        this(null, 0L, -1L, false, Float.valueOf(1.0f), effects);
    }

    public EditedMediaItem(String uri, long startUs, long endUs, boolean removeAudio, Object speed, Effects effects) {
        this(uri, startUs, endUs, removeAudio, false, speed, effects);
    }

    public EditedMediaItem(Builder builder) {
        this(String.valueOf(builder.mediaItem.uri), 0L, -1L, builder.removeAudio, builder.removeVideo,
                Float.valueOf(1.0f), new Effects(List.of(), List.of()));
    }

    private EditedMediaItem(String uri, long startUs, long endUs, boolean removeAudio, boolean removeVideo, Object speed, Effects effects) {
        this.uri = uri;
        this.startUs = startUs;
        this.endUs = endUs;
        this.removeAudio = removeAudio;
        this.removeVideo = removeVideo;
        this.speed = speed;
        this.effects = effects;
    }
}
