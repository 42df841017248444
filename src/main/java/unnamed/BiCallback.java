package unnamed;

/**
 * Called with two values.
 */
public interface BiCallback {
    Object invoke(Object first, Object second);
}
