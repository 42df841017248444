package unnamed;

import android.util.Log;

/**
 * The host's answer to a call made on a callback channel, chosen by kind. Kind 1 hands the answer
 * to the callback, or null when the host failed or has no handler for the method.
 */
public final class CallbackAdapter implements MethodResult {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void success(Object result) {
        switch (this.kind) {
            default: {
                ResultCallback callback = (ResultCallback) this.target;
                if (callback != null) {
                    callback.onResult(result);
                }
                break;
            }
        }
    }

    @Override
    public void error(String code, String message, Object details) {
        switch (this.kind) {
            default: {
                Log.w("Callbacks", "Host failed the call: " + code + " " + message);
                success(null);
                break;
            }
        }
    }

    @Override
    public void notImplemented() {
        switch (this.kind) {
            default: {
                Log.w("Callbacks", "Host has no handler for the call");
                success(null);
                break;
            }
        }
    }
}
