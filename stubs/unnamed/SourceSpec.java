package unnamed;

import android.net.Uri;

/**
 * Stand-in for the media framework's data spec: what to read, from which position, and how many
 * bytes (-1 for all that follow).
 */
public final class SourceSpec {
  public final Uri uri;
  public final long position;
  public final long length;

  public SourceSpec(Uri uri, long position, long length) {
    this.uri = uri;
    this.position = position;
    this.length = length;
  }
}
