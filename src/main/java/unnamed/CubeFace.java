package unnamed;

import java.util.ArrayList;

/**
 * One projected face of the flip or cube transition. enabled is true for the face showing frameA
 * and false for frameB's. vertices are its four screen corners as KeyValue(x, y), in the order of
 * the unit square's (0,0), (1,0), (1,1), (0,1); shade scales the face's colours toward black.
 */
public final class CubeFace {
    public final boolean enabled;
    public final ArrayList vertices;
    public final double shade;

    public CubeFace(boolean enabled, ArrayList vertices, double shade) {
        this.enabled = enabled;
        this.vertices = vertices;
        this.shade = shade;
    }
}
