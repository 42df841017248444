// Stands for kotlinx.coroutines' CoroutineScope: the context its coroutines are launched in.
package unnamed;

public final class po {
    public final ScopeContext context;

    public po(ScopeContext context) {
        this.context = context;
    }
}
