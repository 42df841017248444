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
}
