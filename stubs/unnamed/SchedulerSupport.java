package unnamed;

/**
 * Stand-in for WorkManager's scheduler helpers: their log tag.
 */
public final class SchedulerSupport {
    private SchedulerSupport() {}

    public static final String TAG = WorkLogger.tagWithPrefix("Schedulers");
}
