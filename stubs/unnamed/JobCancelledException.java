package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Stands for kotlinx.coroutines' JobCancellationException: the cause of a job cancelled without
 * one of its own.
 */
public final class JobCancelledException extends CancellationException {
    public JobCancelledException(String message, Throwable cause, AbstractJob job) {
        super(message);
        if (cause != null) {
            initCause(cause);
        }
    }
}
