/*
 * Robolectric tests of VideoCompositionBuilder, which turns a CompositionRequest of clips, overlay
 * layers and background audio tracks into a Composition. Sequence 0 holds one EditedMediaItem per
 * clip that plays, and with a background track, sequence 1 plays a rendered PCM file. The helpers
 * fake media. media registers tracks with ShadowMediaExtractor under a path's data source,
 * writeMp4 writes a minimal file whose movie header gives a duration, and wav writes constant
 * samples. Rendered files appear in tempFiles, which tests read to check the output and that
 * failures leave nothing behind.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaFormat;

import androidx.media3.effect.Presentation;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CompositionTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private String media(String name, int width, int height, int channels, long durationUs) {
        String path = new File(context.getCacheDir(), name).getPath();
        // A width of 0 skips the video track and a channel count of 0 skips the audio track. Both
        // tracks share the duration, and no file is written.
        if (width > 0) {
            track(path, MediaFormat.createVideoFormat("video/avc", width, height), durationUs);
        }
        if (channels > 0) {
            track(path, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, channels), durationUs);
        }
        return path;
    }

    private void track(String path, MediaFormat format, long durationUs) {
        format.setLong(MediaFormat.KEY_DURATION, durationUs);
        ShadowMediaExtractor.addTrack(source(path), format, new byte[0]);
    }

    private DataSource source(String path) {
        // The key uses MediaExtractorFactory.toUri, so it matches how that factory converts the
        // path.
        return DataSource.toDataSource(context, MediaExtractorFactory.toUri(path), null);
    }

    // ftyp, an mdat too long to read through, and a movie header.
    private static void writeMp4(String path, long durationUs) throws IOException {
        // The file has a 16-byte ftyp, then a 300008-byte mdat of an 8-byte header and 300000 zero
        // bytes, then a 36-byte moov holding a 28-byte mvhd. The timescale is 1000, so the
        // duration is written in milliseconds: 4_000_000 µs gives 4000.
        ByteBuffer box = ByteBuffer.allocate(16 + 300008 + 36);
        box.putInt(16).put("ftypisom".getBytes()).putInt(0);
        box.putInt(300008).put("mdat".getBytes()).position(box.position() + 300000);
        box.putInt(36).put("moov".getBytes()).putInt(28).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt((int) (durationUs / 1000));
        Files.write(new File(path).toPath(), box.array());
    }

    private String wav(int frames) throws IOException {
        File file = new File(context.getCacheDir(), "track.wav");
        // The file has a 44-byte header and then two bytes per frame, little-endian. Every sample
        // is 1000, so half volume reads 500.
        ByteBuffer data = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        data.putInt(0x46464952).putInt(36 + frames * 2).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .putInt(0x61746164).putInt(frames * 2);
        for (int i = 0; i < frames; i++) {
            data.putShort((short) 1000);
        }
        Files.write(file.toPath(), data.array());
        return file.getPath();
    }

    private static VideoClip clip(String path, Long start, Long end) {
        // start and end are in microseconds, and null leaves them unset.
        VideoClip clip = new VideoClip(path);
        clip.start = start;
        clip.end = end;
        return clip;
    }

    private static List items(Composition composition, int sequence) {
        // Sequence 0 holds the clips and sequence 1 the rendered background audio.
        return ((EditedMediaItemSequence) composition.sequences.get(sequence)).editedMediaItems;
    }

    // The trim spec of an item, in its last audio step.
    private static AudioTrimSpec spec(Object item) {
        // Assumes the last audio step is a ClipAudioGain, and any other type throws
        // ClassCastException.
        List steps = ((EditedMediaItem) item).effects.audioProcessors;
        return ((ClipAudioGain) steps.get(steps.size() - 1)).trimSpec;
    }

    @Test
    public void buildsVideoSequenceAndBackgroundTracks() throws IOException {
        // An end past the file: only the offset end times clamp it to the file's 4 s.
        VideoClip a = clip(media("a.mp4", 1920, 1080, 1, 4_000_000L), null, 12_000_000L);
        // A 1 s fade: half of it, 0.5 s, trims the end of a and the start of b.
        a.transition = new ClipTransition("fade", 1_000_000L);
        writeMp4(a.path, 4_000_000L);
        VideoClip b = clip(media("b.mp4", 1080, 1920, 2, 6_000_000L), null, null);
        // At speed 2, b's 6 s play in 3 s, so its end time is 4 + 3 = 7 s.
        b.speed = 2.0f;
        writeMp4(b.path, 6_000_000L);
        // No video track: the reverse render fails and the clip plays forward.
        VideoClip c = clip(media("c.mp4", 0, 0, 2, 2_000_000L), 0L, 2_000_000L);
        c.reverse = true;
        c.speedCurve = new SpeedCurve(new float[]{0f, 1f}, new float[]{1f, 4f});
        // c plays about 0.924 s along its curve, shorter than half this 3 s transition, so its
        // trailing part is clamped to the whole clip.
        c.transition = new ClipTransition("glitch", 3_000_000L);
        // Start equals end, so the clip has no length and is dropped, leaving three items.
        VideoClip empty = clip("d.mp4", 5_000_000L, 5_000_000L);
        empty.reverse = true;

        CompositionRequest request = new CompositionRequest();
        request.videoClips = List.of(a, b, c, empty);
        request.centerOffsetX = 0.25f;
        ClipDescriptor layer = new ClipDescriptor();
        layer.content = LayerTestData.png(8, 4, Color.RED);
        request.clipDescriptors = List.of(layer);
        AudioTrackConfig track = new AudioTrackConfig(wav(8000));
        track.loop = true;
        track.volume = 0.5f;
        request.audioTracks = List.of(track);

        VideoCompositionBuilder builder = new VideoCompositionBuilder(context, request);
        Composition composition = builder.build();
        List video = items(composition, 0);
        // Four clips, minus the empty one.
        assertEquals(3, video.size());
        EditedMediaItem first = (EditedMediaItem) video.get(0);
        EditedMediaItem reversed = (EditedMediaItem) video.get(2);
        assertTrue(reversed.uri.endsWith("c.mp4"));
        // The item's curve starts at 4, the last speed of the curve that was given.
        assertEquals(4f, ((TimeStretcher) reversed.speed).curve.speeds[0], 0f);
        // Different channel counts: the mixer comes first.
        ChannelMixingAudioProcessor mixer = (ChannelMixingAudioProcessor) first.effects.audioProcessors.get(0);
        // The mixer holds one matrix per input channel count, eight in all. The 6-channel matrix
        // has 1/√2 ≈ 0.7071 at index 4.
        assertEquals(8, mixer.matrixByInputChannelCount.size());
        assertEquals(0.70710677f, ((ChannelMixingMatrix) mixer.matrixByInputChannelCount.get(6)).coefficients[4], 1e-6f);
        // Nothing precedes the first clip, so the last clip's transition gives it no leading part.
        AudioTrimSpec firstSpec = spec(first);
        assertEquals("fade", firstSpec.name);
        assertEquals(0L, firstSpec.leading);
        assertEquals(500_000L, firstSpec.trailing);
        assertEquals(500_000L, spec(video.get(1)).leading);
        AudioTrimSpec thirdSpec = spec(reversed);
        assertEquals(1, thirdSpec.type);
        assertEquals(thirdSpec.clipDuration, thirdSpec.trailing);
        // End times: 4 s, then 6 s at speed 2, then 2 s along the curve (2 ln 4 / 3).
        OffsetEffect offset = (OffsetEffect) first.effects.videoEffects.get(0);
        // The first item's offset effect holds cumulative end times. ln 4 ≈ 1.3863, times 2/3
        // gives 0.924196 s, so c ends near 7.924 s, within 2 ms.
        assertEquals(4_000_000L, offset.effect.offsets.get(0));
        assertEquals(7_000_000L, offset.effect.offsets.get(1));
        assertEquals(7_924_196L, (long) (Long) offset.effect.offsets.get(2), 2_000L);
        Presentation size = (Presentation) first.effects.videoEffects.stream().filter(e -> e instanceof Presentation).findFirst().get();
        // The output takes b's portrait size, 1080 by 1920.
        assertEquals(1080, size.width);
        assertEquals(1920, size.height);

        assertEquals(2, composition.sequences.size());
        File rendered = builder.tempFiles.get(0);
        // c's reverse render failed, so the background track is the only file rendered, and
        // sequence 1 plays it.
        assertEquals(1, builder.tempFiles.size());
        assertEquals(((EditedMediaItem) items(composition, 1).get(0)).uri, android.net.Uri.fromFile(rendered).toString());
        // Looped over the video (15.92 s at 8 kHz) at half volume.
        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(rendered.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Clip a counts its full 12 s end here: 12 + 3 + 0.924 = 15.924 s, and at 8000 frames a
        // second that is about 127394 frames.
        assertEquals(127394, (pcm.capacity() - 44) / 2, 20);
        // Frame 60000 lies well past the first 8000-frame pass, so 1000 × 0.5 = 500 shows both
        // looping and gain.
        assertEquals(500, pcm.getShort(44 + 2 * 60000));
    }

    @Test
    public void clipGainScalesItsSamplesAndFadesOverItsTransitions() throws IOException {
        VideoClip clip = clip(media("g.mp4", 640, 480, 1, 1_000_000L), null, null);
        clip.volume = 0.5f;
        clip.transition = new ClipTransition("fade", 400_000L);
        CompositionRequest request = new CompositionRequest();
        // The same clip twice: the second fades in from the first clip's transition and fades out
        // from its own.
        request.videoClips = List.of(clip, clip);
        List steps = ((EditedMediaItem) items(new VideoCompositionBuilder(context, request).build(), 0).get(1)).effects.audioProcessors;
        AudioProcessor gain = (AudioProcessor) steps.get(steps.size() - 1);
        // The second of two like clips, a frame each 0.1 s, in two buffers; each end fades over
        // half the transition, 0.2 s.
        gain.configure(MediaFormat.createAudioFormat("audio/raw", 10, 1));
        // Flushing after configure applies the 10 Hz, one-channel format before input is queued.
        gain.flush();
        short[] samples = new short[10];
        for (int at = 0; at < 10; at += 5) {
            // 10 bytes hold five 16-bit samples in native order, and the last sample in each
            // buffer is negative.
            ByteBuffer input = ByteBuffer.allocate(10).order(ByteOrder.nativeOrder());
            input.asShortBuffer().put(new short[] {1000, 1000, 1000, 1000, -1000});
            gain.queueInput(input);
            gain.getOutput().asShortBuffer().get(samples, at, 5);
        }
        // At 10 Hz, 0.2 s is two frames. Fade-in factors 0 and 0.5 give 0 and 1000 × 0.5 × 0.5 =
        // 250, and fade-out factors 1 and 0.5 give 500 and −1000 × 0.5 × 0.5 = −250.
        assertArrayEquals(new short[] {0, 250, 500, 500, -500, 500, 500, 500, 500, -250}, samples);
    }

    /**
     * The timeout fails the test instead of letting a stuck render hang the run.
     */
    @Test(timeout = 60000)
    public void reversedClipPlaysItsRenderedFile() {
        // A codec that copies input to output, registered as both decoder and encoder, lets the
        // reverse render finish.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder("video/avc", copy);
        ShadowMediaCodec.addEncoder("video/avc", copy);
        String path = new File(context.getCacheDir(), "r.mp4").getPath();
        // One 3-byte sample in a 64×32 video track.
        ShadowMediaExtractor.addTrack(source(path), MediaFormat.createVideoFormat("video/avc", 64, 32), new byte[]{1, 2, 3});
        VideoClip clip = clip(path, 0L, 1_000_000L);
        clip.reverse = true;
        CompositionRequest request = new CompositionRequest();
        request.videoClips = List.of(clip);

        VideoCompositionBuilder builder = new VideoCompositionBuilder(context, request);
        EditedMediaItem item = (EditedMediaItem) items(builder.build(), 0).get(0);
        // The item plays the rendered reversed file and keeps the 1 s end.
        assertEquals(android.net.Uri.fromFile(builder.tempFiles.get(0)).toString(), item.uri);
        assertEquals(1_000_000L, item.endUs);
    }

    @Test
    public void trimsGloballyAndMixesOnlyWhenNeeded() {
        VideoClip a = clip(media("a2.mp4", 640, 480, 2, 4_000_000L), null, null);
        VideoClip b = clip(media("b2.mp4", 640, 480, 2, 6_000_000L), null, null);
        // b2 reuses b's file and is muted.
        VideoClip b2 = clip(b.path, null, null);
        b2.volume = 0f;
        CompositionRequest request = new CompositionRequest();
        request.videoClips = List.of(a, b, b2);
        // The timeline is a from 0 to 4 s, b from 4 to 10 s and b2 from 10 to 16 s. Trimming to
        // 3–7 s keeps 3–4 s of a, the first 3 s of b and none of b2.
        request.trimStart = 3_000_000L;
        request.trimEnd = 7_000_000L;

        List video = items(new VideoCompositionBuilder(context, request).build(), 0);
        assertEquals(2, video.size());
        EditedMediaItem first = (EditedMediaItem) video.get(0);
        assertEquals(3_000_000L, first.startUs);
        assertEquals(4_000_000L, first.endUs);
        assertEquals(3_000_000L, ((EditedMediaItem) video.get(1)).endUs);
        // Same channel counts, no background track: no mixer.
        assertFalse(first.effects.audioProcessors.stream().anyMatch(step -> step instanceof ChannelMixingAudioProcessor));
    }

    @Test
    public void noClipsGivesNullAndBadAudioSpeedFails() throws IOException {
        CompositionRequest request = new CompositionRequest();
        // With no clips, build returns null.
        assertNull(new VideoCompositionBuilder(context, request).build());

        // This clip has video but no audio track.
        request.videoClips = List.of(clip(media("e.mp4", 640, 480, 0, 1_000_000L), null, null));
        // Zero, NaN and infinity each fail with the same message, and tempFiles is empty
        // afterwards.
        for (float speed : new float[]{0f, Float.NaN, Float.POSITIVE_INFINITY}) {
            AudioTrackConfig track = new AudioTrackConfig(wav(10));
            track.speed = speed;
            request.audioTracks = List.of(track);
            VideoCompositionBuilder builder = new VideoCompositionBuilder(context, request);
            IllegalStateException error = assertThrows(IllegalStateException.class, builder::build);
            assertEquals("Audio speed must be finite and positive", error.getMessage());
            assertTrue(builder.tempFiles.isEmpty());
        }
    }
}
