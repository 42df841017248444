/*
 * Renders one background track to a WAV file in the cache directory and returns it with a playback
 * sequence. Configure the public fields (with setFades for volume points), then call render: it
 * decodes the source to interleaved 16-bit samples, either straight from a WAV file or through the
 * platform decoder, copies the trimmed cut into a buffer scaled by speed, applies the gains, and
 * writes the result with writeWav. Failures are logged and give null.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pre-renders a background track into a 16-bit WAV file as long as the video: the source is cut
 * to its trim, started at its offset, placed after its delay, looped when asked, and shaped by
 * its volume, fades and volume points. The file is written at source speed; the sequence made
 * for it plays it at the track's speed (with its pitch and effect), so it lasts the video's
 * length. Times are in microseconds.
 */
public final class AudioTrackRenderer {
    public final Context context;
    public final String path;
    /**
     * Length of the video in microseconds; render needs it positive to size its output.
     */
    public final long totalDurationUs;
    /**
     * Set by the caller before render; they mean what the same-named fields of AudioTrackConfig
     * mean.
     */
    public boolean loop;
    public float speed = 1.0f;
    public float pitch = 1.0f;
    public List fades = Collections.emptyList();
    public long fadeIn;
    public long fadeOut;
    public long delay;
    public long trimStart;
    public long trimEnd;
    public long offset;
    public AudioEffect effect;
    public float volume = 1.0f;

    public AudioTrackRenderer(Context context, String path, long totalDurationUs) {
        this.context = context;
        this.path = path;
        this.totalDurationUs = totalDurationUs;
    }

    // The volume points, kept in time order.
    public void setFades(List fades) {
        // Copies into a new list, so the caller's list is never reordered; null becomes no points.
        // List.sort is stable, so points at the same time keep their given order.
        ArrayList sorted = new ArrayList(fades != null ? fades : Collections.emptyList());
        sorted.sort((a, b) -> Long.compare((Long) ((KeyValue) a).key, (Long) ((KeyValue) b).key));
        this.fades = sorted;
    }

    // The rendered file and its sequence, or null when there is nothing to render or the source
    // cannot be read.
    public RenderedAudio render() {
        if (this.totalDurationUs <= 0L) {
            TaggedLog.warn("ProVideoEditor-Renderer", "No video length to render " + this.path + " against");
            return null;
        }
        try {
            Pcm source = decode();
            int channels = source.channels;
            int rate = source.sampleRate;
            // Samples are interleaved, so a frame is one sample per channel.
            int sourceFrames = source.samples.length / channels;
            // Microsecond times become frame counts; with 48000 Hz, a trimStart of 500000 gives
            // frame 24000, capped at the source length.
            int cutStart = (int) Math.min(sourceFrames, framesOf(this.trimStart, rate));
            int cutEnd = this.trimEnd > 0L ? (int) Math.min(sourceFrames, framesOf(this.trimEnd, rate)) : sourceFrames;
            if (cutEnd <= cutStart) {
                TaggedLog.warn("ProVideoEditor-Renderer", "Empty trim of " + this.path);
                return null;
            }
            // The buffer holds video time multiplied by speed, because playing it at speed shrinks
            // it back: 10 s of video at speed 2 and 48000 Hz needs 960000 frames.
            int outputFrames = (int) framesOf((long) (this.totalDurationUs * (double) this.speed), rate);
            short[] output = new short[outputFrames * channels];
            // The delay is video time, so it is scaled by speed too: 1 s at speed 2 and 48000 Hz
            // starts at frame 96000.
            int startFrame = (int) Math.min(outputFrames, framesOf((long) (this.delay * (double) this.speed), rate));
            int read = cutStart + (int) framesOf(this.offset, rate);
            // An offset at or past the cut's end falls back to the cut's start.
            if (read >= cutEnd) {
                read = cutStart;
            }
            int position = startFrame;
            // Copies one frame per step, wrapping to the cut's start when looping, else stopping,
            // which leaves the rest of the buffer silent.
            while (position < outputFrames) {
                if (read >= cutEnd) {
                    if (!this.loop) {
                        break;
                    }
                    read = cutStart;
                }
                System.arraycopy(source.samples, read * channels, output, position * channels, channels);
                position++;
                read++;
            }
            long startUs = this.delay;
            // The end of the written audio in video time; fade-out is measured back from it, not
            // from the video's end.
            long endUs = (long) (position * 1000000.0d / rate / this.speed);
            for (int frame = startFrame; frame < position; frame++) {
                // Maps the frame back to video time: frame 96000 at 48000 Hz and speed 2 is
                // 1000000 us, which equals the 1 s delay.
                long timeUs = (long) (frame * 1000000.0d / rate / this.speed);
                float gain = this.volume * envelopeAt(timeUs);
                if (this.fadeIn > 0L && timeUs - startUs < this.fadeIn) {
                    // Linear ramp; 250000 us into a 500000 us fade-in halves the gain.
                    gain *= (float) (timeUs - startUs) / this.fadeIn;
                }
                if (this.fadeOut > 0L && endUs - timeUs < this.fadeOut) {
                    gain *= (float) (endUs - timeUs) / this.fadeOut;
                }
                for (int c = 0; c < channels; c++) {
                    int index = frame * channels + c;
                    // Gains above 1 can exceed the 16-bit range, so results are clamped; 30000
                    // times 1.5 becomes 32767.
                    output[index] = (short) Math.max(-32768, Math.min(32767, Math.round(output[index] * gain)));
                }
            }
            File file = new File(this.context.getCacheDir(), "audio_track_" + System.nanoTime() + ".wav");
            writeWav(file, output, channels, rate);

            ArrayList processors = new ArrayList();
            // Pitch is applied at playback, not baked into the file.
            if (this.pitch != 1.0f) {
                processors.add(new SonicAudioProcessor(this.pitch));
            }
            if (this.effect != null) {
                processors.addAll(this.effect.processors);
            }
            EditedMediaItem item = new EditedMediaItem(Uri.fromFile(file).toString(), 0L, -1L, false, Float.valueOf(this.speed), new Effects(processors, Collections.emptyList()));
            EditedMediaItemSequence.Builder builder = new EditedMediaItemSequence.Builder(ByteArrays.setOf(new Integer[]{1}));
            builder.items.addAll(ListUtils.listOf(new EditedMediaItem[]{item}));
            return new RenderedAudio(file, new EditedMediaItemSequence(builder));
        } catch (Exception e) {
            TaggedLog.error("ProVideoEditor-Renderer", "Failed to pre-render audio track " + this.path + ": " + e.getMessage());
            return null;
        }
    }

    private static long framesOf(long timeUs, int rate) {
        // Negative times give zero frames.
        return Math.max(0L, Math.round(timeUs * (double) rate / 1000000.0d));
    }

    // The gain of the volume points at a time: held flat before the first and after the last,
    // straight lines between; 1 without points.
    private float envelopeAt(long timeUs) {
        List points = this.fades;
        if (points.isEmpty()) {
            return 1.0f;
        }
        KeyValue previous = null;
        for (Object item : points) {
            KeyValue point = (KeyValue) item;
            long time = (Long) point.key;
            float gain = (Float) point.value;
            if (timeUs <= time) {
                if (previous == null) {
                    return gain;
                }
                long previousTime = (Long) previous.key;
                float previousGain = (Float) previous.value;
                // Linear between the two surrounding points: with (0, 1.0) and (2000000, 0.0),
                // 1000000 us gives 0.5. The max of 1 keeps two points at the same time from
                // dividing by zero.
                return previousGain + (gain - previousGain) * (timeUs - previousTime) / (float) Math.max(1L, time - previousTime);
            }
            previous = point;
        }
        // Past the last point its gain is held.
        return (Float) previous.value;
    }

    /**
     * Decoded audio: interleaved samples whose length is a whole number of frames.
     */
    private static final class Pcm {
        final short[] samples;
        final int channels;
        final int sampleRate;

        Pcm(short[] samples, int channels, int sampleRate) {
            this.samples = samples;
            this.channels = channels;
            this.sampleRate = sampleRate;
        }
    }

    // 16-bit PCM WAV files are read directly; anything else goes through the platform decoder.
    private Pcm decode() throws IOException {
        Uri uri = MediaExtractorFactory.toUri(this.path);
        byte[] bytes;
        // file URIs are opened directly; others go through the content resolver. The whole source
        // is read into memory because readWav needs random access.
        try (InputStream stream = "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath()) : this.context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[65536];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            bytes = buffer.toByteArray();
        }
        Pcm wav = readWav(bytes);
        // readWav gives null for non-WAV data or WAV that is not 16-bit PCM, and then the platform
        // decoder reads the file again.
        return wav != null ? wav : decodeWithCodec();
    }

    private static Pcm readWav(byte[] bytes) {
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Files too short for the header, or with other header tags, are not parsed here.
        if (bytes.length < 12 || data.getInt(0) != 0x46464952 || data.getInt(8) != 0x45564157) {
            return null;
        }
        int channels = 0;
        int rate = 0;
        int offset = 12;
        // Walks the chunks; each has an 8-byte id and size header followed by its body.
        while (offset + 8 <= bytes.length) {
            int id = data.getInt(offset);
            int size = data.getInt(offset + 4);
            if (id == 0x20746d66) {
                int format = data.getShort(offset + 8);
                int bits = data.getShort(offset + 22);
                // Anything other than format 1 at 16 bits is left to the codec path.
                if (format != 1 || bits != 16) {
                    return null;
                }
                channels = data.getShort(offset + 10);
                rate = data.getInt(offset + 12);
            } else if (id == 0x61746164 && channels > 0) {
                // The size is clipped to the bytes actually present, then dropped to whole frames.
                int length = Math.min(size, bytes.length - offset - 8) / 2;
                short[] samples = new short[length - length % channels];
                data.position(offset + 8);
                data.asShortBuffer().get(samples);
                return new Pcm(samples, channels, rate);
            }
            // Chunk bodies of odd size carry one pad byte.
            offset += 8 + size + (size & 1);
        }
        return null;
    }

    private Pcm decodeWithCodec() throws IOException {
        MediaExtractor extractor = MediaExtractorFactory.create(this.context, this.path);
        try {
            int track = -1;
            // Takes the first track whose MIME type starts with audio/.
            for (int i = 0; i < extractor.getTrackCount() && track == -1; i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                }
            }
            if (track == -1) {
                throw new IOException("No audio track in " + this.path);
            }
            ReverseClipRenderer.Decoded decoded = ReverseClipRenderer.decode(extractor, track, 0L, Long.MAX_VALUE);
            int channels = decoded.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = decoded.format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            for (byte[] frame : decoded.frames) {
                pcm.write(frame, 0, frame.length);
            }
            // The decoded bytes are read as little-endian 16-bit samples, and a partial final
            // frame is dropped.
            ShortBuffer collected = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
            short[] samples = new short[collected.remaining() - collected.remaining() % channels];
            collected.get(samples);
            return new Pcm(samples, channels, rate);
        } finally {
            // The extractor is released even when decoding throws.
            extractor.release();
        }
    }

    private static void writeWav(File file, short[] samples, int channels, int rate) throws IOException {
        // A 44-byte header comes before the sample bytes.
        ByteBuffer data = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The size field counts everything after the first 8 bytes: 36 header bytes plus the data.
        data.putInt(0x46464952).putInt(36 + samples.length * 2).putInt(0x45564157);
        // Byte rate is rate times channels times 2, and block size is channels times 2, both for
        // 16-bit samples.
        data.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
                .putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        data.putInt(0x61746164).putInt(samples.length * 2);
        data.asShortBuffer().put(samples);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            stream.write(data.array());
        }
    }
}
