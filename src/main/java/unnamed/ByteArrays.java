package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * Array helpers.
 */
public final class ByteArrays {
    private ByteArrays() {}

    // Adds the elements to the collection, in order, and returns it.
    public static Collection V(Object[] elements, Collection destination) {
        for (Object element : elements) destination.add(element);
        return destination;
    }

    // The first element; an empty array throws.
    public static long R(long[] array) {
        if (array.length == 0) throw new NoSuchElementException("Array is empty.");
        return array[0];
    }

    // A copy of the bytes from index from (inclusive) to to (exclusive).
    public static byte[] slice(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }
}
