package unnamed;

/**
 * Stand-in for the media framework's edited media item: the media (uri) clipped to startUs..endUs
 * (endUs -1 for the end of the source), whether its audio is removed, its speed (a Float, or a
 * speed curve laid over the clip), and f the effects applied to it.
 */
public final class hz {
    public final String uri;
    public final long startUs;
    public final long endUs;
    public final boolean removeAudio;
    public final Object speed;
    public final Effects f;

    public hz(Effects f) {
        this(null, 0L, -1L, false, Float.valueOf(1.0f), f);
    }

    public hz(String uri, long startUs, long endUs, boolean removeAudio, Object speed, Effects f) {
        this.uri = uri;
        this.startUs = startUs;
        this.endUs = endUs;
        this.removeAudio = removeAudio;
        this.speed = speed;
        this.f = f;
    }
}
