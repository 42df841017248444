package unnamed;

/**
 * Gets a task's result, chosen by kind: 9 tells a HardwareBufferFrameProducer's listener that a
 * flush is done. That is the only kind made, so the kind is not kept.
 */
public final class TaggedCallback {
    public final Object target;

    public TaggedCallback(int kind, Object target) {
        this.target = target;
    }

    public void onResult(Object result) {
        ((HardwareBufferFrameProducer.Listener) target).onFlushed();
    }
}
