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
}
