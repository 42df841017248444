package unnamed;

import androidx.media3.effect.m1;

/**
 * Stands for the effect pipeline's frame consumer: takes each input frame, or the end-of-stream
 * marker m1.l.
 */
public interface FrameConsumer {
    void accept(m1 frame);
}
