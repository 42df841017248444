package unnamed;

/**
 * Stand-in for the media framework's parsable byte array: a byte array and the limit of its
 * readable data. Nothing parses through it here, so neither is kept.
 */
public final class ParsableBytes {
  public ParsableBytes(int limit) {
  }

  public ParsableBytes(byte[] data) {
  }
}
