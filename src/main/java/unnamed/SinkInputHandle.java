package unnamed;

/**
 * The input handle a sink gives its producers (kind 6: a HardwareBufferFrameProducer's). Only
 * its type is used, so neither argument is kept.
 */
public final class SinkInputHandle implements HardwareBufferSink.Input {
    public SinkInputHandle(int kind, Object sink) {
    }
}
