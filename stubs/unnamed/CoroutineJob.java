// Stands for kotlinx.coroutines' Job: completes once, with or without a cause, and then calls the
// completion handlers, including ones added later.
package unnamed;

import java.util.ArrayList;

public class CoroutineJob {
    private final ArrayList handlers = new ArrayList();
    private boolean completed;
    private Throwable cause;

    public final void invokeOnCompletion(ResultCallback handler) {
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
        }
        handler.onResult(cause);
    }

    public final synchronized boolean isCompleted() {
        return completed;
    }

    public final void complete(Throwable cause) {
        ArrayList toCall;
        synchronized (this) {
            if (completed) return;
            completed = true;
            this.cause = cause;
            toCall = new ArrayList(handlers);
            handlers.clear();
        }
        for (Object handler : toCall) {
            ((ResultCallback) handler).onResult(cause);
        }
    }
}
