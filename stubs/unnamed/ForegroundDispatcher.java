package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands for WorkManager's SystemForegroundDispatcher: the foreground work it tracks, and the
 * jobs watching its constraints, by generational id.
 */
public final class ForegroundDispatcher {
    public final Object lock = new Object();
    public final WorkManagerCore workManager;
    public final WorkTaskExecutor taskExecutor;
    public final ConstraintsTracker constraintsTracker;
    public final Map<KeyValue, WorkSpec> workSpecById = new LinkedHashMap<>();
    public final Map<KeyValue, ConstraintJob> trackedJobs = new HashMap<>();

    public ForegroundDispatcher(WorkManagerCore workManager, WorkTaskExecutor taskExecutor,
            ConstraintsTracker constraintsTracker) {
        this.workManager = workManager;
        this.taskExecutor = taskExecutor;
        this.constraintsTracker = constraintsTracker;
    }
}
