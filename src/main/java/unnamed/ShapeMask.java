package unnamed;

import java.util.Map;

/**
 * The shape that masks a layer or an effect, as described by its map.
 */
public final class ShapeMask {
    public final Map params;

    public ShapeMask(Map params) {
        this.params = params;
    }
}
