package unnamed;

/**
 * Helpers of the stored values.
 */
public final class ReminderStore {
    // The radix when it is one that digits can be written in (2 to 36).
    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }
}
