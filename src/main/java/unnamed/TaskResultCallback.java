package unnamed;

/**
 * The outcome of a HardwareBufferFrameProducer task: a result goes to the task's callback, if it
 * has one, and a failure to the producer's listener.
 */
public final class TaskResultCallback extends ResultCallback {
    public final HardwareBufferFrameProducer producer;
    public final TaggedCallback callback;

    public TaskResultCallback(HardwareBufferFrameProducer producer, TaggedCallback callback) {
        this.producer = producer;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onFailure(Throwable failure) {
        producer.listener.onError(failure);
    }
}
