/*
 * Mutable holder pairing a ready flag with a boxed timestamp that may be null.
 */
package unnamed;

public final class PendingFrame {
  public Long timestampUs;
  public boolean ready;

  public PendingFrame(boolean ready, Long timestampUs) {
    this.ready = ready;
    this.timestampUs = timestampUs;
  }
}
