package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the media framework's HTTP data source: reads a URL over a connection, asking for
 * the requested range. Its factory makes one with createDataSource.
 */
public final class DefaultHttpDataSource extends AbstractDataSource {
    public static final class Factory {
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource();
        }
    }

    private HttpURLConnection connection;
    private InputStream stream;
    private long bytesRemaining;
    private Uri uri;

    public DefaultHttpDataSource() {
        super(true);
    }

    @Override
    public long open(SourceSpec spec) {
        this.uri = spec.uri;
        onTransferInitializing();
        try {
            // Unlike the framework's source, no connect or read timeout (8 seconds each there),
            // user agent or Accept-Encoding header is set, so the connection's own defaults apply.
            HttpURLConnection opened = (HttpURLConnection) new URL(spec.uri.toString()).openConnection();
            if (spec.position != 0L || spec.length != -1L) {
                opened.setRequestProperty("Range", "bytes=" + spec.position + "-" + (spec.length != -1L ? String.valueOf(spec.position + spec.length - 1) : ""));
            }
            int code = opened.getResponseCode();
            if (code < 200 || code > 299) {
                opened.disconnect();
                throw DefaultDataSource.rethrow(new SourceIoException(null, 2004));
            }
            this.stream = opened.getInputStream();
            this.connection = opened;
            // A server that ignores the range sends everything; the start is skipped here then.
            if (code == 200 && spec.position != 0L && this.stream.skip(spec.position) < spec.position) {
                throw DefaultDataSource.rethrow(new SourceIoException(null, 2008));
            }
            // The framework also takes the length from a Content-Range header; here only
            // Content-Length counts.
            long contentLength = opened.getContentLengthLong();
            this.bytesRemaining = spec.length != -1L ? spec.length : (contentLength == -1L ? -1L : contentLength - (code == 200 ? spec.position : 0L));
        } catch (IOException e) {
            throw DefaultDataSource.rethrow(e instanceof SourceIoException ? e : new SourceIoException(e, 2001));
        }
        onTransferStarted(spec);
        return this.bytesRemaining;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        if (this.bytesRemaining == 0L) {
            return -1;
        }
        int toRead = this.bytesRemaining == -1L ? length : (int) Math.min(this.bytesRemaining, length);
        int read;
        try {
            read = this.stream.read(buffer, offset, toRead);
        } catch (IOException e) {
            throw DefaultDataSource.rethrow(new SourceIoException(e, 2001));
        }
        if (read == -1) {
            return -1;
        }
        if (this.bytesRemaining != -1L) {
            this.bytesRemaining -= read;
        }
        onBytesTransferred(read);
        return read;
    }

    @Override
    public void close() {
        this.uri = null;
        InputStream open = this.stream;
        this.stream = null;
        try {
            if (open != null) {
                open.close();
            }
        } catch (IOException e) {
            throw DefaultDataSource.rethrow(new SourceIoException(e, 2001));
        } finally {
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection = null;
                onTransferEnded();
            }
        }
    }
}
