package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;

/**
 * Receives one result. The host hands in its own callback; the project's own are chosen by kind.
 */
public class ResultCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultCallback() {
        this(0, null, null);
    }

    public ResultCallback(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    public void onResult(Object result) {
        switch (this.kind) {
            case 13:
                // A thumbnail job ended: its completion callback gets null, the failure that ended
                // it, or a cancellation.
                ((Function1) this.second).invoke(((AtomicBoolean) this.first).get() ? new CancellationException() : result);
                break;
            default:
                break;
        }
    }

    // A future's outcome: its value, or the failure that ended it.
    public void onSuccess(Object result) {
    }

    public void onFailure(Throwable failure) {
    }
}
