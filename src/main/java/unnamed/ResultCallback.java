package unnamed;

/**
 * Receives one result. The host hands in its own callback.
 */
public class ResultCallback {
    public void onResult(Object result) {
    }

    // A future's outcome: its value, or the failure that ended it.
    public void onSuccess(Object result) {
    }

    public void onFailure(Throwable failure) {
    }
}
