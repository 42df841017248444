/*
 * Captures an event source and two flags so that a later run passes them, with the source's owner,
 * to the source's listener in one onEvent call.
 */
package unnamed;

/**
 * Runnable that passes its stored arguments to an {@link EventSource.Listener}.
 */
public final class DeferredCall implements Runnable {

    public final EventSource parent;
    public final boolean audioOnly;

    public final boolean isRetry;

    public DeferredCall(
        EventSource parent,
        boolean audioOnly,
        boolean isRetry
    ) {
        this.parent = parent;
        this.audioOnly = audioOnly;
        this.isRetry = isRetry;
    }

    @Override
    public final void run() {
        parent.listener.onEvent(parent.owner, audioOnly, isRetry);
    }
}
