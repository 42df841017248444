package unnamed;

/**
 * Stand-in for the media framework's assertion helpers.
 */
public final class Assertions {
  private Assertions() {}

  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  // Throws IllegalStateException with the message, its %s filled with the argument.
  public static void checkStateFormatted(boolean expression, String template, Object argument) {
    if (!expression) {
      throw new IllegalStateException(String.format(template, argument));
    }
  }

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  // Throws IllegalStateException with the message, its two %s filled with the arguments.
  public static void checkState(boolean expression, String template, Object first, Object second) {
    if (!expression) {
      throw new IllegalStateException(String.format(template, first, second));
    }
  }
}
