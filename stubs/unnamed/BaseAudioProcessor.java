package unnamed;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stands for the media framework's base audio processor: it holds a step's output until taken
 * and ends once the end of the stream is queued and its output taken. As it stands it passes
 * audio through unchanged, in the format it is given.
 */
public abstract class BaseAudioProcessor implements AudioProcessor {
    private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);
    protected ByteBuffer output = EMPTY;
    private boolean inputEnded;

    @Override
    public MediaFormat configure(MediaFormat inputFormat) {
        return inputFormat;
    }

    // Copies the input into the output, in the platform's byte order as the framework's PCM is.
    @Override
    public void queueInput(ByteBuffer input) {
        output = ByteBuffer.allocate(input.remaining()).order(ByteOrder.nativeOrder()).put(input).flip();
    }

    @Override
    public ByteBuffer getOutput() {
        ByteBuffer taken = output;
        output = EMPTY;
        return taken;
    }

    @Override
    public void queueEndOfStream() {
        inputEnded = true;
    }

    @Override
    public boolean isEnded() {
        return inputEnded && !output.hasRemaining();
    }

    @Override
    public void flush() {
        output = EMPTY;
        inputEnded = false;
    }
}
