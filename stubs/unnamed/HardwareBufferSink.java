package unnamed;

import java.util.concurrent.Executor;

/**
 * Stands for the effect pipeline's hardware-buffer input: it is initialized with an input format,
 * hands out buffers to fill, takes filled frames with the times to show them at, and flushes and
 * closes. Input is the handle it gives its producers (only its type is used).
 */
public interface HardwareBufferSink {
    void initialize(FrameFormat inputFormat, long extraUsage);

    BufferResult obtainBuffer(Runnable onBufferAvailable, Executor executor);

    void queueInputFrame(HardwareBufferFrame inputData, FrameTimeIterator timestampIterator);

    Input createSinkHandle();

    void flush();

    void close();

    interface Input {
    }
}
