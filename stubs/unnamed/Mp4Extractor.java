package unnamed;

/**
 * Stand-in for the media framework's MP4 extractor. It walks the top-level boxes of an ISO media
 * file, skipping small boxes and asking for a seek past large ones, and gives the output a seek
 * map with the duration of the movie header once the movie box is read.
 */
public final class Mp4Extractor implements Extractor {
    // Boxes longer than this are passed by a seek rather than read through.
    private static final long RELOAD_MINIMUM_SEEK_DISTANCE = 262144L;

    private ExtractorOutput output;
    private final byte[] header = new byte[16];

    @Override
    public boolean sniff(StreamInput input) {
        if (!input.peekFullyOrEnd(header, 0, 8, true)) {
            return false;
        }
        return header[4] == 'f' && header[5] == 't' && header[6] == 'y' && header[7] == 'p';
    }

    @Override
    public void init(ExtractorOutput output) {
        this.output = output;
    }

    @Override
    public int read(StreamInput input, PositionHolder seekPosition) {
        long boxStart = input.getPosition();
        if (!input.readFullyOrEnd(header, 0, 8, true)) {
            return -1;
        }
        long size = readUnsigned(header, 0, 4);
        String type = new String(header, 4, 4);
        int headerSize = 8;
        if (size == 1L) {
            input.readFully(header, 8, 8);
            size = readUnsigned(header, 8, 8);
            headerSize = 16;
        } else if (size == 0L) {
            long length = input.getLength();
            if (length == -1L) {
                return -1;
            }
            size = length - boxStart;
        }
        long payload = size - headerSize;
        if (type.equals("moov")) {
            byte[] moov = new byte[(int) payload];
            input.readFully(moov, 0, moov.length);
            long durationUs = movieDuration(moov);
            this.output.seekMap(new SeekMap(durationUs));
            return 0;
        }
        if (payload < RELOAD_MINIMUM_SEEK_DISTANCE) {
            input.skipFully((int) payload);
            return 0;
        }
        seekPosition.position = boxStart + size;
        return 1;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void release() {
    }

    // The duration of the movie header (mvhd) among the movie box's children, or -9223372036854775807
    // (unset) when there is none.
    private static long movieDuration(byte[] moov) {
        int offset = 0;
        while (offset + 8 <= moov.length) {
            int size = (int) readUnsigned(moov, offset, 4);
            if (size < 8) {
                break;
            }
            if (moov[offset + 4] == 'm' && moov[offset + 5] == 'v' && moov[offset + 6] == 'h' && moov[offset + 7] == 'd') {
                int version = moov[offset + 8];
                int fields = offset + 12 + (version == 1 ? 16 : 8);
                long timescale = readUnsigned(moov, fields, 4);
                long duration = readUnsigned(moov, fields + 4, version == 1 ? 8 : 4);
                return timescale == 0L ? -9223372036854775807L : duration * 1000000L / timescale;
            }
            offset += size;
        }
        return -9223372036854775807L;
    }

    private static long readUnsigned(byte[] data, int offset, int count) {
        long value = 0L;
        for (int i = 0; i < count; i++) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }
}
