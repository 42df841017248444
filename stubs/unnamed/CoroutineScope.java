// Stands for kotlinx.coroutines' CoroutineScope: the context its coroutines are launched in.
package unnamed;

public final class CoroutineScope {
    public final ScopeContext context;

    public CoroutineScope(ScopeContext context) {
        this.context = context;
    }
}
