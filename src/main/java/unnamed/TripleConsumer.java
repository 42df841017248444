package unnamed;

/**
 * Takes three values: for frame results, the ids a payload belongs to, its bytes and the
 * progress.
 */
public interface TripleConsumer {
    Object accept(Object first, Object second, Object third);
}
