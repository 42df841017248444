package unnamed;

/**
 * A function of two arguments.
 */
public interface nd0 {
    Object f(Object first, Object second);
}
