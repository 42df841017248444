package unnamed;

import android.util.SparseArray;

/**
 * Stand-in for the media framework's channel-mixing audio processor: it holds its mixing
 * matrices by input channel count. It passes audio through unchanged; the matrices are not
 * applied here.
 */
public final class ChannelMixingAudioProcessor extends BaseAudioProcessor {
    public final SparseArray matrixByInputChannelCount = new SparseArray();
}
