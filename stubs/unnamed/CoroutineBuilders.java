// Stands for kotlinx.coroutines' builders: SupervisorJob() (supervisorJob), CoroutineScope(context)
// (createScope) and launch, which runs the block on the scope's dispatcher and completes the
// returned job with the block's failure, if any.
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function2;

public final class CoroutineBuilders {
    private CoroutineBuilders() {}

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
}
