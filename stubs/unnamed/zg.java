package unnamed;

import android.util.SparseArray;

/**
 * Stand-in for the media framework's channel-mixing audio processor: i holds its mixing matrices
 * by input channel count. Audio is not processed here.
 */
public final class zg implements i7 {
    public final SparseArray i = new SparseArray();
}
