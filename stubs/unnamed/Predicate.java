package unnamed;

/**
 * Stand-in for the common libraries' predicate: a yes-or-no test of one input.
 */
public interface Predicate {
    boolean apply(Object input);
}
