package unnamed;

/**
 * How a layer mixes with what lies beneath it. The shader code picks its function by ordinal.
 */
public enum BlendMode {
    NORMAL("normal"),
    MULTIPLY("multiply"),
    SCREEN("screen"),
    OVERLAY("overlay"),
    SOFT_LIGHT("softLight"),
    DARKEN("darken"),
    LIGHTEN("lighten"),
    ADD("add"),
    DIFFERENCE("difference");

    public final String kind;

    BlendMode(String kind) {
        this.kind = kind;
    }
}
