package unnamed;

import android.content.Context;

/**
 * Stand-in for WorkManager's constraint trackers (battery, storage, network), which watch the
 * device for the work's constraints.
 */
public final class StateTrackers {
    public StateTrackers(Context context, WorkTaskExecutor taskExecutor) {
    }
}
