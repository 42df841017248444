/*
 * Byte buffer whose first count bytes hold data; toByteArray copies just those bytes, and
 * ensureCapacity grows storage to double its length, or to the required size when that is larger.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableByteArray extends Checks {
    public byte[] buffer;

    public int count;

    @Override
    public final Object toByteArray() {
        return Arrays.copyOf(this.buffer, this.count);
    }

    @Override
    public final void ensureCapacity(int required) {
        final byte[] buffer = this.buffer;
        if (buffer.length < required) {
            int newSize = buffer.length * 2;
            if (required >= newSize) {
                newSize = required;
            }
            this.buffer = Arrays.copyOf(buffer, newSize);
        }
    }

    @Override
    public final int size() {
        return this.count;
    }
}
