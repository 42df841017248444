package unnamed;

/**
 * One face of a cube transition.
 */
public final class CubeFace {
    public boolean enabled;
}
