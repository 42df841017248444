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
}
