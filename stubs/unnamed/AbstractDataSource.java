package unnamed;

import android.net.Uri;

/**
 * Stand-in for the media framework's base data source. It keeps the transfer that is under way:
 * the spec of the open transfer and the bytes moved in it, so starts, byte counts and ends are
 * reported in order.
 */
public abstract class AbstractDataSource {
  public SourceSpec transferSpec;
  public long bytesTransferred;

  // Whether the source reads from the network is not read here, so it is not kept.
  protected AbstractDataSource(boolean isNetwork) {
  }

  public abstract long open(SourceSpec spec);

  public abstract Uri getUri();

  public abstract int read(byte[] buffer, int offset, int length);

  public abstract void close();

  protected final void onTransferInitializing() {
    this.bytesTransferred = 0;
  }

  protected final void onTransferStarted(SourceSpec spec) {
    Assertions.checkState(this.transferSpec == null);
    this.transferSpec = spec;
  }

  protected final void onBytesTransferred(int bytes) {
    Assertions.checkState(this.transferSpec != null);
    this.bytesTransferred += bytes;
  }

  protected final void onTransferEnded() {
    Assertions.checkState(this.transferSpec != null);
    this.transferSpec = null;
  }
}
