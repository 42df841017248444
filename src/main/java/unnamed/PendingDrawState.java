package unnamed;

/**
 * Holder state a pre-draw listener waits on: ready is true once ready, pendingValue holds the pending
 * value until then.
 */
public class PendingDrawState {
    public boolean ready;
    public Object pendingValue;
}
