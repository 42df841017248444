package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the media framework's Transformer, which exports a composition to a file. Codecs do
 * not run here: the builder keeps the settings, start takes the composition in hand (once) and
 * cancel stops it, but no file is written and the listeners hear nothing.
 */
public final class VideoTransformer {
    /** Hears how an export ended. */
    public interface Listener {
        void onCompleted(im composition);

        void onError(im composition, Exception exception);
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
            return new VideoTransformer();
        }
    }

    public im composition;
    public boolean cancelled;

    public void start(im composition, String path) {
        Assertions.checkState(this.composition == null);
        this.composition = composition;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
