package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the media framework's default data source: reads files and content URIs itself,
 * hands asset URIs to the asset source and every other scheme to the base source it was made
 * with. Its factory keeps the context and the base source's factory.
 */
public final class DefaultDataSource extends AbstractDataSource {
    public static final class Factory {
        public final Context context;
        public final DefaultHttpDataSource.Factory baseDataSourceFactory;

        public Factory(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.baseDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
    }

    public final Context context;
    public final DefaultHttpDataSource baseDataSource;
    private AbstractDataSource delegate;
    private InputStream stream;
    private long bytesRemaining;
    private Uri uri;

    public DefaultDataSource(Context context, DefaultHttpDataSource baseDataSource) {
        super(false);
        this.context = context;
        this.baseDataSource = baseDataSource;
    }

    @Override
    public long open(SourceSpec spec) {
        // The library's DefaultDataSource first checks that no source is open. This stub opens
        // without that check and replaces any earlier delegate.
        Uri specUri = spec.uri;
        String scheme = specUri.getScheme();
        this.uri = specUri;
        if ("asset".equals(scheme) || (("file".equals(scheme) || scheme == null) && specUri.getPath() != null && specUri.getPath().startsWith("/android_asset/"))) {
            this.delegate = new AssetDataSource(this.context);
            return this.delegate.open(spec);
        }
        // Every other scheme goes to the base source here. The library sends data, rawresource,
        // android.resource, rtmp and udp URIs to sources of their own.
        if (scheme != null && !"file".equals(scheme) && !"content".equals(scheme)) {
            this.delegate = this.baseDataSource;
            return this.delegate.open(spec);
        }
        try {
            onTransferInitializing();
            long length;
            if ("content".equals(scheme)) {
                this.stream = this.context.getContentResolver().openInputStream(specUri);
                length = -1L;
            } else {
                File file = new File(specUri.getPath());
                this.stream = new FileInputStream(file);
                length = file.length() - spec.position;
            }
            if (this.stream.skip(spec.position) < spec.position) {
                throw rethrow(new SourceIoException(null, 2008));
            }
            this.bytesRemaining = spec.length != -1L ? spec.length : length;
        } catch (IOException e) {
            throw rethrow(new SourceIoException(e, 2000));
        }
        onTransferStarted(spec);
        return this.bytesRemaining;
    }

    @Override
    public Uri getUri() {
        return this.delegate != null ? this.delegate.getUri() : this.uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (this.delegate != null) {
            return this.delegate.read(buffer, offset, length);
        }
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
            throw rethrow(new SourceIoException(e, 2000));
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
        if (this.delegate != null) {
            AbstractDataSource source = this.delegate;
            this.delegate = null;
            source.close();
            return;
        }
        InputStream open = this.stream;
        this.stream = null;
        if (open != null) {
            try {
                open.close();
            } catch (IOException e) {
                throw rethrow(new SourceIoException(e, 2000));
            } finally {
                onTransferEnded();
            }
        }
    }

    // The framework's sources throw their I/O exceptions undeclared.
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
