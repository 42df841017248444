package unnamed;

/**
 * Stands for Guava's ExecutionSequencer.RunningState: whether a sequenced task has not run yet or
 * was cancelled before running.
 */
public enum RunState {
    NOT_RUN,
    CANCELLED
}
