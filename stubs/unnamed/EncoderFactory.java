package unnamed;

import android.content.Context;

/**
 * Stands for the media framework's default encoder factory, which picks the device's encoders.
 * Codecs do not run here: it only keeps the context it was built with.
 */
public final class EncoderFactory {
    public static final class Builder {
        public final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }
    }

    public final Context context;

    public EncoderFactory(Builder builder) {
        this.context = builder.context;
    }
}
