/*
 * Produces a reversed copy of a time range of a clip, written as an MP4 in the app's cache
 * directory. render picks the first video track and, when asked, the first audio track. For each
 * track, reverseTrack calls decode to collect the raw buffers of the range, then feeds them to a
 * new encoder newest first, with times mirrored so playback runs backwards from 0. writeSamples
 * then muxes the encoded samples, video before audio. A failure deletes the partial file, and each
 * codec and the extractor are released in finally blocks.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Renders a range of a clip backwards into a new MP4 file: the video frames of the range are
 * decoded, encoded again in reverse order as H.264, and the audio (when asked for) is decoded,
 * its sample frames reversed and encoded again as AAC. Times are in microseconds.
 */
public final class ReverseClipRenderer {
    /**
     * Each codec dequeue waits up to 10 ms; one that times out returns a negative index and the
     * loop simply goes round again.
     */
    private static final long TIMEOUT_US = 10000L;

    private ReverseClipRenderer() {}

    // The caller's progress listener is not told anything (see ProgressListener).
    public static ReversedClip render(Context context, String path, long startUs, long endUs, boolean withAudio, ProgressListener progress) throws IOException {
        // endUs is exclusive, so an empty or inverted range such as 0..0 is rejected before any
        // file or codec exists.
        if (endUs <= startUs) {
            throw new IllegalArgumentException("Empty range " + startUs + ".." + endUs + " of " + path);
        }
        // nanoTime in the name keeps successive renders from writing to the same file.
        File output = new File(context.getCacheDir(), "reversed_" + System.nanoTime() + ".mp4");
        MediaExtractor extractor = MediaExtractorFactory.create(context, path);
        try {
            int videoTrack = -1;
            int audioTrack = -1;
            // Only the first track of each kind is taken, and tracks with no MIME type are
            // skipped. When withAudio is false, audio tracks are never chosen.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (videoTrack == -1 && mime.startsWith("video/")) {
                    videoTrack = i;
                } else if (audioTrack == -1 && withAudio && mime.startsWith("audio/")) {
                    audioTrack = i;
                }
            }
            if (videoTrack == -1) {
                throw new IOException("No video track in " + path);
            }
            // Both tracks go through the same extractor in turn; decode selects and unselects its
            // track, so each pass reads only its own samples.
            List<Sample> video = reverseTrack(extractor, videoTrack, startUs, endUs, true);
            List<Sample> audio = audioTrack == -1 ? null : reverseTrack(extractor, audioTrack, startUs, endUs, false);
            MediaMuxer muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            try {
                // The muxer track takes the encoder's output format carried on the first sample. A
                // range that yields no video sample throws here, and the catch below then deletes
                // the output.
                int muxedVideo = muxer.addTrack(video.get(0).format);
                // An audio pass that yields no samples adds no audio track, so the file is video
                // only.
                int muxedAudio = audio != null && !audio.isEmpty() ? muxer.addTrack(audio.get(0).format) : -1;
                // MediaMuxer needs every track added before start and every sample written after
                // it.
                muxer.start();
                writeSamples(muxer, muxedVideo, video);
                if (muxedAudio != -1) {
                    writeSamples(muxer, muxedAudio, audio);
                }
                muxer.stop();
            } finally {
                muxer.release();
            }
            // The duration is the range length: 2_000_000..5_000_000 gives 3_000_000 µs.
            return new ReversedClip(output.getPath(), endUs - startUs, Collections.emptyList());
        } catch (IOException | RuntimeException e) {
            output.delete();
            throw e;
        } finally {
            extractor.release();
        }
    }

    // An encoded sample; the first one of a track carries the encoder's output format.
    private static final class Sample {
        final byte[] data;
        final long timeUs;
        final int flags;
        /**
         * Set only on a track's first sample, and only if the encoder reported its format before
         * emitting that sample.
         */
        final MediaFormat format;

        Sample(byte[] data, long timeUs, int flags, MediaFormat format) {
            this.data = data;
            this.timeUs = timeUs;
            this.flags = flags;
            this.format = format;
        }
    }

    /**
     * Samples are written whole, with their own time and flags, in the order the encoder produced
     * them.
     */
    private static void writeSamples(MediaMuxer muxer, int track, List<Sample> samples) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        for (Sample sample : samples) {
            info.set(0, sample.data.length, sample.timeUs, sample.flags);
            muxer.writeSampleData(track, ByteBuffer.wrap(sample.data), info);
        }
    }

    // The decoded buffers of a track whose times lie in startUs..endUs, with those times, and the
    // decoder's output format (the track's format until the decoder gives one).
    static final class Decoded {
        /**
         * times.get(i) is the presentation time of frames.get(i); the two lists grow together in
         * output order.
         */
        final ArrayList<byte[]> frames = new ArrayList<>();
        final ArrayList<Long> times = new ArrayList<>();
        MediaFormat format;
    }

    // Decodes the track from the sync sample at or before startUs up to endUs; the track is
    // selected for the decode and unselected after.
    static Decoded decode(MediaExtractor extractor, int track, long startUs, long endUs) throws IOException {
        MediaFormat inputFormat = extractor.getTrackFormat(track);
        extractor.selectTrack(track);
        // Starting from the previous sync sample gives the decoder a key frame to begin with.
        // Output before startUs is dropped further down.
        extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        Decoded decoded = new Decoded();
        decoded.format = inputFormat;
        MediaCodec decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
        try {
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        long time = extractor.getSampleTime();
                        // A sample at or past endUs ends input, as does the end of the file (size
                        // -1). Either way an empty end-of-stream buffer is queued.
                        if (size < 0 || time >= endUs) {
                            decoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, time, 0);
                            extractor.advance();
                        }
                    }
                }
                int index = decoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // The decoder's own output format, such as its PCM channel count, replaces the
                // track format once it arrives.
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    decoded.format = decoder.getOutputFormat();
                } else if (index >= 0) {
                    // Only non-empty buffers timed within startUs..endUs are kept. Each is copied
                    // out, since the codec reuses the buffer after release.
                    if (info.size > 0 && info.presentationTimeUs >= startUs && info.presentationTimeUs < endUs) {
                        ByteBuffer buffer = decoder.getOutputBuffer(index);
                        byte[] frame = new byte[info.size];
                        buffer.position(info.offset);
                        buffer.get(frame);
                        decoded.frames.add(frame);
                        decoded.times.add(info.presentationTimeUs);
                    }
                    decoder.releaseOutputBuffer(index, false);
                    // The loop ends only when end of stream comes out of the decoder, so every
                    // queued sample has been drained.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            decoder.release();
            // Unselecting leaves no track selected, so the next pass starts clean.
            extractor.unselectTrack(track);
        }
        return decoded;
    }

    // Decodes the track's frames in startUs..endUs, then encodes them last first with times
    // mirrored into 0..endUs - startUs. Audio buffers also have their sample frames reversed.
    private static List<Sample> reverseTrack(MediaExtractor extractor, int track, long startUs, long endUs, boolean isVideo) throws IOException {
        MediaFormat inputFormat = extractor.getTrackFormat(track);
        Decoded decoded = decode(extractor, track, startUs, endUs);
        ArrayList<byte[]> frames = decoded.frames;
        ArrayList<Long> times = decoded.times;
        MediaFormat decodedFormat = decoded.format;
        // Defaults to 2 channels when the decoded format omits the count. The value sets both the
        // AAC channel count and the PCM frame size.
        int channels = decodedFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? decodedFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
        MediaFormat encoderFormat;
        if (isVideo) {
            // Video keeps the source size and is re-encoded as H.264 with a key frame each second.
            // It uses the source bit rate or 8 Mb/s, and the source frame rate or 30.
            encoderFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, inputFormat.getInteger(MediaFormat.KEY_WIDTH), inputFormat.getInteger(MediaFormat.KEY_HEIGHT));
            encoderFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, inputFormat.containsKey(MediaFormat.KEY_BIT_RATE) ? inputFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 8000000);
            encoderFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE) ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : 30);
            encoderFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        } else {
            // Audio is re-encoded as AAC-LC at 128 kb/s with the decoded sample rate.
            encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, decodedFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), channels);
            encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
            encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        }
        ArrayList<Sample> samples = new ArrayList<>();
        MediaCodec encoder = MediaCodec.createEncoderByType(encoderFormat.getString(MediaFormat.KEY_MIME));
        try {
            encoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            MediaFormat outputFormat = null;
            // Input starts at the last decoded buffer and walks back to index 0, then sends end of
            // stream.
            int next = frames.size() - 1;
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int index = encoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        if (next < 0) {
                            encoder.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            byte[] frame = frames.get(next);
                            if (!isVideo) {
                                // Frames within each audio buffer are reversed in place, taking 2
                                // bytes per sample, so stereo gives 4-byte frames. Video buffers
                                // go in unchanged.
                                reverseFrames(frame, channels * 2);
                            }
                            encoder.getInputBuffer(index).put(frame);
                            // Mirrors each time within the range. With 1_000_000..3_000_000, a
                            // frame at 2_900_000 becomes 99_999 and one at 1_000_000 becomes
                            // 1_999_999.
                            encoder.queueInputBuffer(index, 0, frame.length, endUs - 1L - times.get(next), 0);
                            next--;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    outputFormat = encoder.getOutputFormat();
                } else if (index >= 0) {
                    // Codec-config buffers are skipped, since the muxer receives that data through
                    // the format passed to addTrack.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        ByteBuffer buffer = encoder.getOutputBuffer(index);
                        byte[] data = new byte[info.size];
                        buffer.position(info.offset);
                        buffer.get(data);
                        // Only the first kept sample carries outputFormat, and render passes it to
                        // addTrack.
                        samples.add(new Sample(data, info.presentationTimeUs, info.flags, samples.isEmpty() ? outputFormat : null));
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } finally {
            encoder.release();
        }
        return samples;
    }

    // Reverses the order of the frames (frameSize bytes each) of a PCM buffer.
    private static void reverseFrames(byte[] pcm, int frameSize) {
        // Bytes past the last whole frame stay where they are. With frames A B C, indices 0 and 2
        // swap to give C B A, and the middle frame stays.
        int count = pcm.length / frameSize;
        byte[] swap = new byte[frameSize];
        for (int i = 0, j = count - 1; i < j; i++, j--) {
            System.arraycopy(pcm, i * frameSize, swap, 0, frameSize);
            System.arraycopy(pcm, j * frameSize, pcm, i * frameSize, frameSize);
            System.arraycopy(swap, 0, pcm, j * frameSize, frameSize);
        }
    }
}
