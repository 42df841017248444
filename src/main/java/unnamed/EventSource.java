package unnamed;

/**
 * Holds the owner that events are about and the listener that receives them.
 */
public final class EventSource {
    public final Object owner;
    public final Listener listener;

    public EventSource(Object owner, Listener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public interface Listener {
        void onEvent(Object owner, boolean audioOnly, boolean isRetry);
    }
}
