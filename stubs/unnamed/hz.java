package unnamed;

import java.util.List;

/**
 * Stand-in for the media framework's edited media item: f is the effects applied to it,
 * mediaItem the media it edits, removeAudio and removeVideo the tracks left out.
 */
public final class hz {
    /** Builds an edited item of a media item, with no effects and both tracks kept. */
    public static final class Builder {
        public final MediaClip mediaItem;
        public boolean removeAudio;
        public boolean removeVideo;

        public Builder(MediaClip mediaItem) {
            this.mediaItem = mediaItem;
        }
    }

    public final Effects f;
    public final MediaClip mediaItem;
    public final boolean removeAudio;
    public final boolean removeVideo;

    public hz(Effects f) {
        this.f = f;
        this.mediaItem = null;
        this.removeAudio = false;
        this.removeVideo = false;
    }

    public hz(Builder builder) {
        this.f = new Effects(List.of(), List.of());
        this.mediaItem = builder.mediaItem;
        this.removeAudio = builder.removeAudio;
        this.removeVideo = builder.removeVideo;
    }
}
