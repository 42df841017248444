package unnamed;

/**
 * Stand-in for the media framework's internet metadata frame: b is the owner's domain, c the
 * description.
 */
public final class en0 {
    public final String b;
    public final String c;

    public en0(String b, String c) {
        this.b = b;
        this.c = c;
    }
}
