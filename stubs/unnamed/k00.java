package unnamed;

/**
 * Stand-in for the media framework's holder of the default codec selector.
 */
public final class k00 {
    public static final b5 a = new b5();

    private k00() {}
}
