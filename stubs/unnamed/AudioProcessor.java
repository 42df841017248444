package unnamed;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Stand-in for the media framework's audio processor: one step of an item's audio chain. The
 * framework configures it with the input format (it answers with its output format), flushes it
 * before a stream starts, queues input buffers and takes each one's output before queueing the
 * next, then queues the end of the stream and waits until the step has ended.
 */
public interface AudioProcessor {
    MediaFormat configure(MediaFormat inputFormat);

    void queueInput(ByteBuffer input);

    ByteBuffer getOutput();

    void queueEndOfStream();

    boolean isEnded();

    void flush();
}
