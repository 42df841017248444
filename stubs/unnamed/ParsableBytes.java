package unnamed;

/**
 * Stand-in for the media framework's parsable byte array: a byte array and the limit of its
 * readable data.
 */
public final class ParsableBytes {
  public byte[] data;
  public int limit;

  public ParsableBytes(int limit) {
    this(new byte[limit]);
  }

  public ParsableBytes(byte[] data) {
    this.data = data;
    this.limit = data.length;
  }
}
