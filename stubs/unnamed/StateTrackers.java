package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's constraint trackers (battery, storage, network), which watch the
 * device for the work's constraints.
 */
public final class StateTrackers {
    public final Context context;
    public final WorkTaskExecutor taskExecutor;

    public StateTrackers(Context context, WorkTaskExecutor taskExecutor) {
        this.context = context;
        this.taskExecutor = taskExecutor;
    }
}
