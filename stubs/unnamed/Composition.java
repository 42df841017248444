package unnamed;

/**
 * Stands for the media framework's Composition (what the transformer exports).
 */
public final class Composition {
}
