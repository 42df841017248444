package unnamed;

import java.io.IOException;

/**
 * Stand-in for the media framework's data source exception: an I/O failure with the player's
 * error code as its reason.
 */
public class SourceIoException extends IOException {
  public final int reason;

  public SourceIoException(Throwable cause, int reason) {
    super(cause);
    this.reason = reason;
  }
}
