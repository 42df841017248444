package unnamed;

/**
 * Gets a task's result, chosen by kind: 9 tells a HardwareBufferFrameProducer's listener that a
 * flush is done.
 */
public final class TaggedCallback {
    public final int kind;
    public final Object target;

    public TaggedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public void onResult(Object result) {
        ((HardwareBufferFrameProducer.Listener) target).onFlushed();
    }
}
