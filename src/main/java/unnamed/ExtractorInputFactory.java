package unnamed;

import android.net.Uri;

/**
 * Opens extractor input on a data source.
 */
public final class ExtractorInputFactory {
    private ExtractorInputFactory() {}

    // Opens the source at position and wraps it; the input's length counts from the start of the
    // stream, or is -1 when the source cannot tell.
    public static DefaultExtractorInput open(AbstractDataSource dataSource, Uri uri, long position) {
        long length = dataSource.open(new SourceSpec(uri, position, -1L));
        if (length != -1L) {
            length += position;
        }
        return new DefaultExtractorInput(dataSource, position, length);
    }
}
