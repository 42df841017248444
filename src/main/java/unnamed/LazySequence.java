package unnamed;

/**
 * What a lazy sequence is made from: source is its source (a sequence, or the start file of a walk), mode
 * how the source is read (a transform, or the walk's direction).
 */
public final class LazySequence {
    public final Object source;
    public final Object mode;

    public LazySequence(Object source, Object mode) {
        this.source = source;
        this.mode = mode;
    }
}
