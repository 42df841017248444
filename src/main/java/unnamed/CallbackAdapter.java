package unnamed;

import android.util.Log;

/**
 * The host's answer to a call made on a callback channel, chosen by kind. Kind 1, the only one
 * made (so the kind is not kept), hands the answer to the callback, or null when the host failed
 * or has no handler for the method.
 */
public final class CallbackAdapter implements MethodResult {
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.target = target;
    }

    @Override
    public void success(Object result) {
        ResultCallback callback = (ResultCallback) this.target;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void error(String code, String message, Object details) {
        Log.w("Callbacks", "Host failed the call: " + code + " " + message);
        success(null);
    }

    @Override
    public void notImplemented() {
        Log.w("Callbacks", "Host has no handler for the call");
        success(null);
    }
}
