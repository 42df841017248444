package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the media framework's Transformer, which exports a composition to a file. Codecs do
 * not run here: start takes the export in hand and cancel stops it, but no file is written and
 * the listeners hear nothing.
 */
public final class VideoTransformer {
    /** Hears how an export ended. */
    public interface Listener {
        void onCompleted(im composition);

        void onError(im composition, Exception exception);
    }

    public static final class Builder {
        public final Context context;
        public String videoMimeType;
        public EncoderFactory encoderFactory;
        public final List listeners = new ArrayList();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setVideoMimeType(String mimeType) {
            if (!mimeType.startsWith("video/")) {
                throw new IllegalArgumentException("Not a video MIME type: " + mimeType);
            }
            this.videoMimeType = mimeType;
            return this;
        }

        public VideoTransformer build() {
            return new VideoTransformer(this);
        }
    }

    public final Context context;
    public final String videoMimeType;
    public final EncoderFactory encoderFactory;
    public final List listeners;
    public im composition;
    public String outputPath;
    public boolean cancelled;

    VideoTransformer(Builder builder) {
        this.context = builder.context;
        this.videoMimeType = builder.videoMimeType;
        this.encoderFactory = builder.encoderFactory;
        this.listeners = new ArrayList(builder.listeners);
    }

    public void start(im composition, String path) {
        Assertions.checkState(this.composition == null);
        this.composition = composition;
        this.outputPath = path;
    }

    public void cancel() {
        this.cancelled = true;
    }
}
