package unnamed;

import java.util.List;

/**
 * The plan for a run of static layers that all share one range: the indices of those layers.
 */
public final class SingleGroup {
    public final List indices;

    public SingleGroup(List indices) {
        this.indices = indices;
    }
}
