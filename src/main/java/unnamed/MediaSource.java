package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * The content of a layer: bytes in memory, or a file read when asked.
 */
public final class MediaSource {
    public final String path;
    public final byte[] bytes;

    public MediaSource(String path, byte[] bytes) {
        this.path = path;
        this.bytes = bytes;
    }

    // The content, or null when the file cannot be read.
    public byte[] readBytes() {
        if (bytes != null) {
            return bytes;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    // The content when it is GIF data, otherwise null.
    public byte[] readGifBytes() {
        byte[] data = readBytes();
        return data != null && FrameDecoder.isGif(data) ? data : null;
    }

    // The details sent with a failed job: the error's class, and the log lines the job gathered.
    public static Map errorDetails(Throwable error, List log) {
        return MapUtils.mapOf(new KeyValue("exception", error.getClass().getName()), new KeyValue("log", log));
    }

    public String describe() {
        return path != null ? path : bytes.length + " bytes in memory";
    }

    // A range that shows nothing: it ends at or before it starts. -1 is an open bound.
    public static boolean isEmptyRange(long startUs, long endUs) {
        return TimeRanges.createRange(startUs, endUs) == null;
    }

    // The item shown only from startUs until endUs.
    public static Renderable timed(Renderable item, long startUs, long endUs) {
        return new Timed(item, startUs, endUs);
    }

    /** An item with its time range. */
    public static final class Timed implements Renderable {
        public final Renderable item;
        public final long startUs;
        public final long endUs;

        public Timed(Renderable item, long startUs, long endUs) {
            this.item = item;
            this.startUs = startUs;
            this.endUs = endUs;
        }
    }
}
