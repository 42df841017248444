package unnamed;

/**
 * A function of no arguments.
 */
public interface xc0 {
    Object d();
}
