package unnamed;

/**
 * Stand-in for the media framework's edited media item: f is the effects applied to it.
 */
public final class hz {
    public final Effects f;

    public hz(Effects f) {
        this.f = f;
    }
}
