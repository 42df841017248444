package unnamed;

/**
 * Stand-in for the common libraries' predicate: a yes-or-no test of one input.
 */
public interface mb1 {
    boolean apply(Object input);
}
