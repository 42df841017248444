package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Array helpers.
 */
public final class ByteArrays {
    private ByteArrays() {}

    /**
     * The bytes as signed decimals between separators, after prefix (none when null). defaultMask
     * marks the caller's defaulted arguments (limit, truncation, transform), which this helper
     * does not take.
     */
    public static String joinToString(byte[] array, CharSequence separator, CharSequence prefix, int defaultMask) {
        StringBuilder builder = new StringBuilder();
        if (prefix != null) {
            builder.append(prefix);
        }
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(array[i]);
        }
        return builder.toString();
    }

    // The distinct elements in array order.
    public static Set setOf(Object[] elements) {
        return new LinkedHashSet(Arrays.asList(elements));
    }

    // Copies source into destination. Bits 2 and 4 of mask put the destination offset and the
    // start index at 0; the copy always runs to the end of source.
    public static byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex, int mask) {
        int offset = (mask & 2) != 0 ? 0 : destinationOffset;
        int start = (mask & 4) != 0 ? 0 : startIndex;
        System.arraycopy(source, start, destination, offset, source.length - start);
        return destination;
    }

    // A copy of the bytes from index from (inclusive) to to (exclusive).
    public static byte[] slice(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }
}
