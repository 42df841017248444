package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the media framework's Transformer, which exports a composition to a file. Codecs do
 * not run here: the builder keeps the settings and hands its listeners on; start takes the
 * composition in hand (once), copies its input file as it is to the output path and tells the
 * listeners it completed, or the failure when the file cannot be copied; cancel stops it.
 */
public final class VideoTransformer {
    /** Hears how an export ended. */
    public interface Listener {
        void onCompleted(Composition composition);

        void onError(Composition composition, Exception exception);
    }

    public static final class Builder {
        public String videoMimeType;
        public EncoderFactory encoderFactory;
        public final List listeners = new ArrayList();

        public Builder(Context context) {
        }

        public Builder setVideoMimeType(String mimeType) {
            if (!mimeType.startsWith("video/")) {
                throw new IllegalArgumentException("Not a video MIME type: " + mimeType);
            }
            this.videoMimeType = mimeType;
            return this;
        }

        public VideoTransformer build() {
            return new VideoTransformer(listeners);
        }
    }

    private final List listeners;
    public Composition composition;
    public boolean cancelled;

    private VideoTransformer(List listeners) {
        this.listeners = listeners;
    }

    public void start(Composition composition, String path) {
        Assertions.checkState(this.composition == null);
        this.composition = composition;
        String input = Uri.parse(((EditedMediaItem) ((EditedMediaItemSequence) composition.sequences.get(0)).editedMediaItems.get(0)).uri).getPath();
        try {
            Files.copy(Paths.get(input), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            for (Object listener : listeners) {
                ((Listener) listener).onError(composition, e);
            }
            return;
        }
        for (Object listener : listeners) {
            ((Listener) listener).onCompleted(composition);
        }
    }

    public void cancel() {
        this.cancelled = true;
    }
}
