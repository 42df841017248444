package unnamed;

/**
 * The input handle a sink gives its producers (kind 6: a HardwareBufferFrameProducer's).
 */
public final class SinkInputHandle implements HardwareBufferSink.Input {
    public final int kind;
    public final Object sink;

    public SinkInputHandle(int kind, Object sink) {
        this.kind = kind;
        this.sink = sink;
    }
}
