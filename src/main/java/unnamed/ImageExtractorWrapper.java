/*
 * Extractor that delegates to either a header-based extractor or a JPEG extractor. With the header
 * extractor disabled, init picks JPEG at once; otherwise the first read sniffs the input with the
 * header extractor and falls back to JPEG. Seeks made before a choice are saved and replayed on
 * the chosen extractor, which is then initialized with the output from init, so init must precede
 * read.
 */
package unnamed;

import android.util.Pair;

public final class ImageExtractorWrapper implements Extractor {
    public ExtractorOutput output;
    public Extractor extractor;
    /**
     * Seek requested before an extractor was chosen, as (position, timeUs); cleared once replayed.
     */
    public Pair pendingSeek;
    public final JpegExtractor jpegExtractor = new JpegExtractor("image/jpeg", 65496, 2);
    /**
     * Null when flags bit 0 is set; read then depends on init having already set extractor to the
     * JPEG extractor.
     */
    public final Extractor headerExtractor;

    public ImageExtractorWrapper(int flags) {
        // Bit 0 disables the header extractor, leaving only the JPEG extractor.
        this.headerExtractor = (flags & 1) == 0 ? new PrimaryExtractor() : null;
    }

    @Override
    public final void init(ExtractorOutput output) {
        this.output = output;
        if (this.headerExtractor == null) {
            JpegExtractor jpegExtractor = this.jpegExtractor;
            this.extractor = jpegExtractor;
            jpegExtractor.init(output);
        }
    }

    @Override
    public final void release() {
        Extractor primaryExtractor = this.headerExtractor;
        if (primaryExtractor != null) {
            ((PrimaryExtractor) primaryExtractor).release();
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        Extractor extractor = this.extractor;
        if (extractor != null) {
            extractor.seek(position, timeUs);
        } else {
            this.pendingSeek = Pair.create(Long.valueOf(position), Long.valueOf(timeUs));
        }
    }

    @Override
    public final boolean sniff(StreamInput input) {
        Extractor primaryExtractor = this.headerExtractor;
        // If the header extractor rejects the stream, the peek position is rewound so the JPEG
        // sniff sees the same leading bytes.
        if (primaryExtractor != null && ((PrimaryExtractor) primaryExtractor).sniff(input)) {
            return true;
        }
        input.resetPeekPosition();
        return this.jpegExtractor.sniff(input);
    }

    @Override
    public final int read(StreamInput input, PositionHolder seekPosition) {
        Extractor current = this.extractor;
        if (current == null) {
            Assertions.checkState(current == null);
            Extractor headerExtractor = this.headerExtractor;
            headerExtractor.getClass();
            // Selection happens once: the header extractor wins if it recognizes the input, else
            // JPEG; the rewind lets the chosen extractor start at the beginning.
            this.extractor = !((PrimaryExtractor) headerExtractor).sniff(input) ? this.jpegExtractor : headerExtractor;
            input.resetPeekPosition();
            Pair pair = this.pendingSeek;
            if (pair != null) {
                // The saved seek is applied before init, then dropped so it never repeats.
                this.extractor.seek(((Long) pair.first).longValue(), ((Long) this.pendingSeek.second).longValue());
                this.pendingSeek = null;
            }
            Extractor extractor = this.extractor;
            ExtractorOutput output = this.output;
            output.getClass();
            extractor.init(output);
        }
        return this.extractor.read(input, seekPosition);
    }
}
