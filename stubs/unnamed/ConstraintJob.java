package unnamed;

/**
 * Stands for the job WorkManager starts to watch one work spec's constraints for a listener,
 * reporting on a dispatcher.
 */
public final class ConstraintJob {
    public final WorkSpec workSpec;
    public final Dispatcher dispatcher;
    public final ForegroundDispatcher listener;

    public ConstraintJob(WorkSpec workSpec, Dispatcher dispatcher, ForegroundDispatcher listener) {
        this.workSpec = workSpec;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }
}
