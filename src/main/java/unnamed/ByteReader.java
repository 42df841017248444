package unnamed;

import java.util.Objects;

/**
 * A source of bytes; also holds small comparison helpers.
 */
public interface ByteReader {
    byte readByte();

    // Null-safe equality.
    static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    // The integers from start up to, not including, end.
    static IntRange until(int start, int end) {
        return new IntRange(start, end - 1, 1);
    }
}
