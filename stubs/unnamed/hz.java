package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's edited media item: the media (uri), whether its audio or
 * video is removed, and f the effects applied to it.
 */
public final class hz {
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
    public final boolean removeAudio;
    public final boolean removeVideo;
    public final Effects f;

    public hz(Effects f) {
        this.uri = null;
        this.removeAudio = false;
        this.removeVideo = false;
        this.f = f;
    }

    public hz(Builder builder) {
        this.uri = String.valueOf(builder.mediaItem.uri);
        this.removeAudio = builder.removeAudio;
        this.removeVideo = builder.removeVideo;
        this.f = new Effects(List.of(), List.of());
    }
}
