package unnamed;

/**
 * What a lazy sequence is made from: b is its source (a sequence, or the start file of a walk), c
 * how the source is read (a transform, or the walk's direction).
 */
public final class ww {
    public final Object b;
    public final Object c;

    public ww(Object b, Object c) {
        this.b = b;
        this.c = c;
    }
}
