package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for WorkManager's WorkConstraintsTracker: the work whose constraints are watched.
 */
public final class ConstraintsTracker {
    public final List<ConstraintJob> jobs = new ArrayList<>();
}
