package unnamed;

/**
 * Stands for Guava's TrustedListenableFutureTask, the future of a task run on an executor. Only
 * its future side (done, cancelled) is used here.
 */
public final class TaskFuture extends TrustedFuture {
}
