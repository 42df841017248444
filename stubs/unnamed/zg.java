package unnamed;

import android.util.SparseArray;

/**
 * Stand-in for the media framework's channel-mixing audio processor: i holds its mixing matrices
 * by input channel count. Mixes interleaved frames with the matrix for their channel count.
 */
public final class zg implements i7 {
    public final SparseArray i = new SparseArray();

    // One output frame from one input frame, with the matrix for that frame's channel count.
    public float[] mix(float[] inputFrame) {
        ah matrix = (ah) i.get(inputFrame.length);
        if (matrix == null) {
            throw new IllegalStateException("No mixing matrix for " + inputFrame.length + " channels");
        }
        return matrix.mix(inputFrame);
    }
}
