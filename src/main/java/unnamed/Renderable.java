package unnamed;

/**
 * Anything that can stand in a list of render items.
 */
public interface Renderable {
}
