package unnamed;

/**
 * Text building helpers.
 */
public final class Texts {
    private Texts() {}

    // A builder holding the parts one after another.
    public static StringBuilder builder(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    // A label for a range of numbers, for example "Layers 1-3".
    public static String rangeLabel(int first, int last, String prefix, String separator) {
        return prefix + first + separator + last;
    }
}
