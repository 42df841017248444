package unnamed;

/**
 * Stand-in for the media framework's byte constants: the start code that prefixes a unit of
 * coded data.
 */
public final class ByteConstants {
  public static final byte[] PREFIX = {0, 0, 0, 1};

  private ByteConstants() {}
}
