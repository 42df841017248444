package unnamed;

import androidx.media3.effect.EffectFrame;

/**
 * Stands for the effect pipeline's frame consumer: takes each input frame, or the end-of-stream
 * marker EffectFrame.END_OF_STREAM.
 */
public interface FrameConsumer {
    void accept(EffectFrame frame);
}
