package unnamed;

/**
 * A function of one argument.
 */
public interface DepthKey {
    Object apply(Object input);
}
