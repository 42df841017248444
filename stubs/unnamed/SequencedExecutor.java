package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands for Guava's ExecutionSequencer.TaskNonReentrantExecutor: holds the run state of one
 * sequenced task, which moves away from NOT_RUN once.
 */
public final class SequencedExecutor extends AtomicReference<RunState> {
    public SequencedExecutor() {
        super(RunState.NOT_RUN);
    }
}
