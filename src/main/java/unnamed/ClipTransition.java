package unnamed;

/**
 * The transition at the end of a clip: its name and its length in microseconds.
 */
public final class ClipTransition {
    public final String name;
    public final long duration;

    public ClipTransition(String name, long duration) {
        this.name = name;
        this.duration = duration;
    }
}
