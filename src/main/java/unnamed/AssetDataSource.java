/*
 * Reads an Android app asset as a stream of bytes. open turns the URI path into an asset name,
 * opens it through AssetManager, skips to the requested position and records how many bytes may
 * still be read. read hands out bytes and counts that budget down, and close releases the stream.
 * Call open before read and close afterwards; onTransferEnded fires only if open got as far as
 * setting opened.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends AbstractDataSource {
  public static final class AssetDataSourceException extends SourceIoException {
    public AssetDataSourceException(Exception cause, int errorCode) {
      super(cause, errorCode);
    }
  }

  /**
   * The next four fields are the state that open, read and close share; close resets uri,
   * inputStream and opened.
   */
  public final AssetManager assets;
  public boolean opened;
  public InputStream inputStream;
  /**
   * Holds -1 when the length is unknown; read then keeps going until the stream itself returns -1.
   */
  public long bytesRemaining;
  public Uri uri;

  public AssetDataSource(Context context) {
    super(false);
    this.assets = context.getAssets();
  }

  @Override
  public final long open(SourceSpec spec) {
    try {
      try {
        Uri assetUri = spec.uri;
        long position = spec.position;
        this.uri = assetUri;
        String path = assetUri.getPath();

        if ((path.startsWith("/android_asset/"))) {
          // Drops the 15-character "/android_asset/" prefix, so "/android_asset/a/b.mp3" becomes
          // "a/b.mp3"; other absolute paths lose only the leading slash.
          path = path.substring(15);
        } else if (path.startsWith("/")) {
          path = path.substring(1);
        }
        onTransferInitializing();
        this.inputStream = this.assets.open(path, AssetManager.ACCESS_RANDOM);

        // A short skip means the asset ends before the requested position, which fails with code
        // 2008.
        if (this.inputStream.skip(position) < position) {
          throw new AssetDataSourceException(null, 2008);
        }

        if (spec.length != -1) {
          this.bytesRemaining = spec.length;
        } else {
          this.bytesRemaining = this.inputStream.available();
          // An available() result of Integer.MAX_VALUE is treated as an unknown length.
          if (this.bytesRemaining == Integer.MAX_VALUE) this.bytesRemaining = -1L;
        }
      } catch (AssetDataSourceException sourceException) {
        throw sourceException;
      } catch (IOException ioException) {
        // A missing asset maps to code 2005 and any other I/O failure maps to 2000.
        throw new AssetDataSourceException(ioException, ioException instanceof FileNotFoundException ? 2005 : 2000);
      }
      // This is set only after everything above succeeds, so a failed open never causes
      // onTransferEnded.
      this.opened = true;
      onTransferStarted(spec);
      return this.bytesRemaining;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final Uri getUri() {
    return this.uri;
  }

  @Override
  public final int read(byte[] buffer, int offset, int length) {
    try {
      if (length == 0) return 0;
      if (this.bytesRemaining == 0L) return -1;
      int bytesRead;
      try {
        int toRead;
        // Clamps the request to the remaining budget: with 100 bytes left and length 4096, only
        // 100 are requested.
        if (this.bytesRemaining != -1L) toRead = (int) Math.min(this.bytesRemaining, length);
        else {
          toRead = length;
        }
        bytesRead = this.inputStream.read(buffer, offset, toRead);
      } catch (IOException ioException) {
        throw new AssetDataSourceException(ioException, 2000);
      }
      if (bytesRead == -1) return -1;
      if (this.bytesRemaining != -1L) {
        this.bytesRemaining -= bytesRead;
      }
      onBytesTransferred(bytesRead);
      return bytesRead;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final void close() {
    try {
      this.uri = null;
      try {
        if (this.inputStream != null) this.inputStream.close();
      } catch (IOException ioException) {
        throw new AssetDataSourceException(ioException, 2000);
      } finally {
        // The finally block clears the stream and ends the transfer even when close() itself
        // throws.
        this.inputStream = null;
        if (this.opened) {
          this.opened = false;
          onTransferEnded();
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
