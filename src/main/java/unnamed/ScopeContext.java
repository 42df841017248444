package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Small value helpers.
 */
public final class ScopeContext {
    private ScopeContext() {}

    // An immutable list of one element.
    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    // Throws when a range would end past the array's size.
    public static void h(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }

    // The text itself, which must not be null.
    public static String D(String text) {
        return Objects.requireNonNull(text);
    }
}
