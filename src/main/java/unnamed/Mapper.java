package unnamed;

/**
 * Has a single abstract method, so it can be implemented with a lambda.
 */
public interface Mapper {
    tt0 apply(Object input);
}
