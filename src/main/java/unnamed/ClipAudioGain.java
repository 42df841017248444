package unnamed;

import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The audio step of one clip: scales its 16-bit PCM by its volume, faded in from silence over
 * the part shared with the transition before it and out to silence over the part shared with its
 * own transition (the trim spec's leading and trailing parts, in microseconds of the clip's
 * output). Without a trim spec only the volume applies.
 */
public final class ClipAudioGain extends BaseAudioProcessor {
    public final float volume;
    public final AudioTrimSpec trimSpec;
    private MediaFormat format;
    // Frames handed on since the clip's start.
    private long frames;

    public ClipAudioGain(float volume, AudioTrimSpec trimSpec) {
        this.volume = volume;
        this.trimSpec = trimSpec;
    }

    @Override
    public MediaFormat configure(MediaFormat inputFormat) {
        this.format = inputFormat;
        return inputFormat;
    }

    @Override
    public void queueInput(ByteBuffer input) {
        super.queueInput(input);
        int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        for (int i = 0; i < output.limit(); i += 2) {
            float gain = gainAt((frames + i / 2 / channels) * 1000000L / rate);
            output.putShort(i, (short) KotlinUtils.clamp(Math.round(output.getShort(i) * gain), -32768, 32767));
        }
        frames += output.limit() / 2 / channels;
    }

    @Override
    public void flush() {
        super.flush();
        frames = 0L;
    }

    // The volume at a time of the clip, times the fade in over leading and out over trailing.
    private float gainAt(long timeUs) {
        float gain = volume;
        if (trimSpec != null && timeUs < trimSpec.leading) {
            gain *= (float) timeUs / trimSpec.leading;
        }
        if (trimSpec != null && trimSpec.clipDuration - timeUs < trimSpec.trailing) {
            gain *= Math.max(0L, trimSpec.clipDuration - timeUs) / (float) trimSpec.trailing;
        }
        return gain;
    }
}
