package unnamed;

/**
 * State checks that throw when a condition the code relies on does not hold.
 */
public final class Assertions {
    private Assertions() {
    }

    // Throws IllegalStateException with the message, its %s filled with the argument.
    public static void checkStateFormatted(boolean expression, String template, Object argument) {
        if (!expression) {
            throw new IllegalStateException(String.format(template, argument));
        }
    }
}
