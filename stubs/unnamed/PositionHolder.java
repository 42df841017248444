package unnamed;

/**
 * Stand-in for the media framework's position holder, where an extractor puts the position it
 * wants to be read from next.
 */
public final class PositionHolder {
  public long position;
}
