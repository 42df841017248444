// Stands for media3's frame extractor, ExperimentalFrameExtractor: gives the frame at a time, in
// milliseconds, as a future, working on its own thread. Reads the video through Android's
// MediaMetadataRetriever, taking frames as ThumbnailExtractor.extractFrame does.
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ExperimentalFrameExtractor {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(CoroutineDispatcher.workers("frame-extractor"));

    public ExperimentalFrameExtractor(Builder builder) {
        // A source that cannot be opened fails each frame asked for.
        executor.submit(() -> retriever.setDataSource(builder.context, builder.mediaItem.uri));
    }

    public Future getFrame(long positionMs) {
        return executor.submit(() -> {
            Bitmap bitmap = ThumbnailExtractor.extractFrame(retriever, positionMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            if (bitmap == null) {
                throw new IllegalStateException("No frame at " + positionMs + " ms");
            }
            return new Frame(bitmap);
        });
    }

    public void close() {
        executor.execute(() -> {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        });
        executor.shutdown();
    }

    // The context and the media item to read.
    public static final class Builder {
        public final Context context;
        public final MediaItem mediaItem;

        public Builder(Context context, MediaItem mediaItem) {
            this.context = context;
            this.mediaItem = mediaItem;
        }
    }

    // A frame: its bitmap.
    public static final class Frame {
        public final Bitmap bitmap;

        public Frame(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
