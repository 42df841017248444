// Stands for two outside pieces under one name. As kotlinx.coroutines' builders: SupervisorJob()
// (supervisorJob), CoroutineScope(context) (createScope) and launch, which runs the block on the
// scope's dispatcher and completes the returned job with the block's failure, if any. As the
// window library's specification check: a value that is checked against conditions and then
// resolved, or that resolves to a failure.
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class ScopeFactory {
    public static SupervisorJob supervisorJob() {
        return new SupervisorJob();
    }

    public static CoroutineScope createScope(ScopeContext context) {
        return new CoroutineScope(context);
    }

    // launch$default: context and start are the defaults (mask 3).
    public static CoroutineJob launch(CoroutineScope scope, Object context, Object start, Function2 block, int mask) {
        CoroutineJob job = new CoroutineJob();
        scope.context.dispatcher.dispatch(null, () -> {
            Throwable cause = null;
            try {
                block.invoke(scope, null);
            } catch (Throwable t) {
                cause = t;
                // An uncaught failure of a launched coroutine goes to the log.
                Log.e("Coroutine", "Uncaught failure in launched coroutine", t);
            }
            job.complete(cause);
        });
        return job;
    }

    // Which kind of check this is; subclasses name it.
    public final int variant;

    public ScopeFactory(int variant) {
        this.variant = variant;
    }

    // The check with one more condition added.
    public abstract ScopeFactory copyWith(String label, Function1 condition);

    // The checked value, or what a failed check gives.
    public abstract Object resolve();
}
