package unnamed;

/**
 * Small helpers for int-coded kinds and messages.
 */
public final class ObjectUtil {
    private ObjectUtil() {}

    // The position of a kind numbered from 1.
    public static int ordinalOf(int kind) {
        return kind - 1;
    }

    // The message prefix, the number and the suffix, joined.
    public static String numberMessage(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
