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

    // A boxed float equal in value to a plain one; null equals nothing.
    static boolean areEqual(Float first, float second) {
        return first != null && first.floatValue() == second;
    }

    // The integers from start up to, not including, end.
    static IntRange until(int start, int end) {
        return new IntRange(start, end - 1, 1);
    }
}
