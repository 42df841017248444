// Stands for kotlinx.coroutines' SupervisorJob: the scope's job, which a failing child does not end.
package unnamed;

public final class SupervisorJob extends CoroutineJob {
}
