package unnamed;

/**
 * How a clip's audio meets its transitions: the transition type and name, the clip's output
 * length, and the parts at its start (leading) and end (trailing) that overlap a transition.
 */
public final class AudioTrimSpec {
    public final int type;
    public final long clipDuration;
    public final long leading;
    public final long trailing;
    public final String name;

    public AudioTrimSpec(int type, long clipDuration, long leading, long trailing, String name) {
        this.type = type;
        this.clipDuration = clipDuration;
        this.leading = leading;
        this.trailing = trailing;
        this.name = name;
    }
}
