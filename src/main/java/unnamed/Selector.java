package unnamed;

/**
 * Picks the value to compare from an element.
 */
public interface Selector {
    Object apply(Object element);
}
