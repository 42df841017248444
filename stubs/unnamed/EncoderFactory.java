package unnamed;

import android.content.Context;

/**
 * Stands for the media framework's default encoder factory, which picks the device's encoders.
 * Codecs do not run here, so it keeps nothing.
 */
public final class EncoderFactory {
    public static final class Builder {
        public Builder(Context context) {
        }
    }

    public EncoderFactory(Builder builder) {
    }
}
