package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the media framework's default extractors factory: createExtractors gives new
 * extractors for a URI, to be sniffed in order.
 */
public final class DefaultExtractorsFactory {
    public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
        return new Extractor[]{new Mp4Extractor(), new ImageExtractorWrapper(0)};
    }
}
