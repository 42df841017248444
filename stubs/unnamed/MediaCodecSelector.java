package unnamed;

/**
 * Stand-in for the media framework's codec selector; DEFAULT is the default one.
 */
public class MediaCodecSelector {
    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();
}
