/*
 * Blends two byte buffers into out, one 4096-byte chunk per call, with chunks writing disjoint
 * index ranges; each byte is read unsigned, weighted, and converted back by Transitions.toByte.
 */
package unnamed;

import java.util.function.IntConsumer;

/**
 * One chunk of 4096 bytes of a crossfade: out is from and to weighted, rounded and clamped.
 */
public final class CrossfadeChunk implements IntConsumer {
    private final byte[] from;
    private final byte[] out;
    private final double fromWeight;
    private final byte[] to;
    private final double toWeight;

    public CrossfadeChunk(byte[] from, byte[] out, double fromWeight, byte[] to, double toWeight) {
        this.from = from;
        this.out = out;
        this.fromWeight = fromWeight;
        this.to = to;
        this.toWeight = toWeight;
    }

    @Override public void accept(int chunk) {
        // The last chunk stops at from's length; for example, with 10000 bytes, chunk 2 covers
        // 8192 to 9999.
        int end = Math.min(from.length, (chunk + 1) * 4096);
        for (int index = chunk * 4096; index < end; index++) {
            out[index] = Transitions.toByte(Transitions.readUnsigned(index, from) * fromWeight + Transitions.readUnsigned(index, to) * toWeight);
        }
    }
}
