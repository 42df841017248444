package unnamed;

/**
 * Receives one result. The host hands in its own callback.
 */
public class ResultCallback {
    public void onResult(Object result) {
    }
}
