package unnamed;

/**
 * A shape that masks a layer.
 */
public class ShapeMask {
}
