/*
 * Tests how effect keyframe specs are parsed from plain maps and sampled over time. Helpers lay
 * frames out as 39 doubles each, flatten them into a settings map with stride 39, and hand that to
 * MediaEffects.parseSpec. Each test then calls MediaEffects.sampleAt with a time in microseconds
 * and a list of specs. Together they cover range and loop timing, fade and strength scaling,
 * merging of several active specs, the identity check on a frame, and KeyframeConfig copying and
 * equality.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EffectKeyframesTest {
    // One 39-slot frame record with the given slot/value pairs set, the rest 0.
    private static double[] slots(double... pairs) {
        double[] frame = new double[39];
        for (int i = 0; i < pairs.length; i += 2) {
            // Each pair is a slot index then its value, with the index cast down from double, so
            // callers pass an even count.
            frame[(int) pairs[i]] = pairs[i + 1];
        }
        return frame;
    }

    /**
     * Copies the settings so immutable Map.of inputs can take the two extra keys, then joins all
     * frame arrays end to end into the single flat array parseSpec cuts by stride.
     */
    private static KeyframeSpec spec(Map<String, Object> settings, double[]... frames) {
        Map<String, Object> map = new HashMap<>(settings);
        map.put("stride", 39);
        map.put("frames", Arrays.stream(frames).flatMapToDouble(Arrays::stream).toArray());
        return MediaEffects.parseSpec(map);
    }

    private static VideoEffectFrame frame(double... pairs) {
        // Parses a one-frame spec with default settings and returns that frame, for tests that
        // only inspect a VideoEffectFrame.
        return (VideoEffectFrame) spec(Map.of(), slots(pairs)).frames.get(0);
    }

    @Test
    public void parseSpecReadsFramesAndSettings() {
        double[] first = new double[39];
        for (int i = 0; i < 39; i++) {
            first[i] = i + 1;
        }
        // Slot 32 holding 2.6 comes back below as tiles 3, an integer that is not the truncated 2.
        first[32] = 2.6;
        Map<String, Object> settings = new HashMap<>();
        settings.put("startUs", 1000);
        settings.put("endUs", 5000L);
        // A frameRate of 0 is read back as 1, while a spec with no frameRate at all gets 24, as
        // fromList shows.
        settings.put("frameRate", 0);
        settings.put("fadeInUs", 10);
        settings.put("fadeOutUs", 20);
        settings.put("fadeEndUs", 4000);
        // With a single point, the curve gives that point's value at any time, as valueAt(123)
        // returning 0.5 shows.
        settings.put("strengthCurve", List.of(Map.of("timeUs", 0, "value", 0.5)));
        settings.put("shapeMask", Map.of("type", "circle"));
        // A trailing partial frame is dropped.
        KeyframeSpec spec = spec(settings, first, slots(8, -1), new double[2]);
        assertEquals(2, spec.frames.size());
        VideoEffectFrame frame = (VideoEffectFrame) spec.frames.get(0);
        // Since first[i] is i + 1, slot n holds n + 1: pixelSize 1 is slot 0, scanlinePeriod 4 is
        // slot 3 and noiseOffsetX 7 is slot 6.
        assertEquals(1, frame.pixelSize, 0);
        assertEquals(4, frame.scanlinePeriod, 0);
        assertEquals(7, frame.noiseOffsetX);
        // Slot 8 asks for 9 bands: at most 4 are read.
        assertEquals(List.of(new Point3(10, 11, 12), new Point3(13, 14, 15), new Point3(16, 17, 18), new Point3(19, 20, 21)), frame.bands);
        // Sepia 22 is slot 21, right after the last band triple read from slots 9 to 20.
        assertEquals(22, frame.sepia, 0);
        assertEquals(3, frame.tiles);
        // The second frame's band count in slot 8 is -1, which yields no bands.
        assertTrue(((VideoEffectFrame) spec.frames.get(1)).bands.isEmpty());
        assertEquals(Long.valueOf(1000), spec.startUs);
        assertEquals(Long.valueOf(5000), spec.endUs);
        assertEquals(1, spec.frameRate);
        assertEquals(10, spec.fadeInUs);
        assertEquals(20, spec.fadeOutUs);
        assertEquals(Long.valueOf(4000), spec.fadeEndUs);
        assertNull(spec.fallbackEndUs);
        assertEquals(0.5, spec.strengthCurve.valueAt(123), 0);
        assertEquals("circle", spec.shapeMask.params.get("type"));

        List<Object> listed = new ArrayList<>();
        for (double value : slots(0, 2)) {
            listed.add(value);
        }
        // Here stride is the Double 39.0 and frames a List of boxed doubles, so both numeric forms
        // are accepted.
        KeyframeSpec fromList = MediaEffects.parseSpec(Map.of("stride", 39.0, "frames", listed));
        assertEquals(2, ((VideoEffectFrame) fromList.frames.get(0)).pixelSize, 0);
        assertNull(fromList.startUs);
        assertEquals(24, fromList.frameRate);
        assertNull(fromList.strengthCurve);
        assertNull(fromList.shapeMask);
    }

    @Test
    public void parseSpecRejectsOtherStridesFramesAndShortInput() {
        // A stride other than 39, a missing stride, frames given as a String, and fewer values
        // than one frame each make parseSpec return null.
        assertNull(MediaEffects.parseSpec(Map.of("stride", 40, "frames", new double[80])));
        assertNull(MediaEffects.parseSpec(Map.of("frames", new double[39])));
        assertNull(MediaEffects.parseSpec(Map.of("stride", 39, "frames", "0,0,0")));
        assertNull(MediaEffects.parseSpec(Map.of("stride", 39, "frames", new double[38])));
    }

    @Test
    public void sampleAtLoopsFramesByRateWithinTheRange() {
        KeyframeSpec spec = spec(Map.of("startUs", 1_000_000, "endUs", 3_000_000, "frameRate", 2), slots(0, 1), slots(0, 2));
        List<KeyframeSpec> specs = List.of(spec);
        // Sampling counts from startUs at 2 frames per second, 500 000 us a frame. 1.6 s is 0.6 s
        // in, frame 1; 2.0 s is 1.0 s in, frame 2, which loops back to frame 0. Times before
        // startUs and at endUs give the shared EMPTY frame.
        assertSame(VideoEffectFrame.EMPTY, MediaEffects.sampleAt(999_999, specs));
        assertSame(spec.frames.get(1), MediaEffects.sampleAt(1_600_000, specs));
        assertSame(spec.frames.get(0), MediaEffects.sampleAt(2_000_000, specs));
        assertSame(VideoEffectFrame.EMPTY, MediaEffects.sampleAt(3_000_000, specs));
    }

    @Test
    public void sampleAtScalesByFadesAndStrengthCurve() {
        double[] effect = slots(0, 4, 3, 5, 8, 1, 9, 0.1, 10, 0.5, 11, 2, 32, 3);
        KeyframeSpec fadeIn = spec(Map.of("startUs", 0, "fadeInUs", 1_000_000), effect);
        // Half way into the fade in, smoothstep gives 0.5: amounts scale, the rest stays.
        VideoEffectFrame half = MediaEffects.sampleAt(500_000, List.of(fadeIn));
        // At strength 0.5, pixelSize 4 becomes 2 and the band's third value 2 becomes 1, while
        // scanlinePeriod 5 and tiles 3 are unchanged.
        assertEquals(2, half.pixelSize, 1e-9);
        assertEquals(5, half.scanlinePeriod, 0);
        assertEquals(List.of(new Point3(0.1, 0.5, 1)), half.bands);
        assertEquals(3, half.tiles);
        // After the fade in ends the strength is 1, and the stored frame instance itself comes
        // back.
        assertSame(fadeIn.frames.get(0), MediaEffects.sampleAt(2_000_000, List.of(fadeIn)));

        // Fades of 3 s and 1 s shrink to 1.5 s and 0.5 s in a 2 s span; 0.25 s before its end the
        // fade out is half way.
        KeyframeSpec shrunk = spec(Map.of("startUs", 1_000_000, "fadeInUs", 3_000_000, "fadeOutUs", 1_000_000, "fadeEndUs", 3_000_000), effect);
        assertEquals(2, MediaEffects.sampleAt(2_750_000, List.of(shrunk)).pixelSize, 1e-9);
        // At 3.5 s the span has already ended at fadeEndUs, so no effect applies.
        assertSame(VideoEffectFrame.EMPTY, MediaEffects.sampleAt(3_500_000, List.of(shrunk)));

        List<Map<String, Object>> rising = List.of(Map.of("timeUs", 0, "value", 0), Map.of("timeUs", 1_000_000, "value", 3));
        KeyframeSpec curved = spec(Map.of("strengthCurve", rising), effect);
        // The curve rises linearly from 0 to 3 over one second, so at 0.25 s it is 0.75 and
        // pixelSize 4 becomes 3.
        assertEquals(3, MediaEffects.sampleAt(250_000, List.of(curved)).pixelSize, 1e-9);
        // A strength above 1 never amplifies.
        assertSame(curved.frames.get(0), MediaEffects.sampleAt(900_000, List.of(curved)));
    }

    @Test
    public void sampleAtMergesActiveFramesInListOrder() {
        KeyframeSpec identity = spec(Map.of(), slots(3, 9));
        KeyframeSpec first = spec(Map.of(), slots(0, 1, 1, 1, 2, 2, 3, 10, 4, 1, 5, 3, 8, 3, 11, 1, 14, 1, 17, 1, 22, 1, 25, 1, 26, 0.3, 32, 2, 33, -5, 34, 1, 36, 1, 37, 0.2));
        KeyframeSpec second = spec(Map.of(), slots(0, 3, 1, 2, 2, 1, 3, 20, 4, 1, 5, 7, 8, 2, 11, 2, 14, 2, 22, 2, 25, 0.5, 26, 0.8, 32, 4, 33, 3, 34, 2, 36, 2, 37, 0.9));
        // An identity frame is skipped and the first real one is taken whole.
        assertSame(first.frames.get(0), MediaEffects.sampleAt(0, List.of(identity, first)));

        VideoEffectFrame merged = MediaEffects.sampleAt(0, List.of(identity, first, second));
        // pixelSize values 1 and 3 merge to 3, and tiles values 2 and 4 merge to 4, the larger of
        // each.
        assertEquals(3, merged.pixelSize, 0);
        assertEquals(3, merged.rgbShift, 0);
        assertEquals(4, merged.tiles);
        // Groups come whole from the larger leading value; a tie keeps the earlier one.
        assertEquals(10, merged.scanlinePeriod, 0);
        assertEquals(3, merged.noiseCellSize, 0);
        assertEquals(0.3, merged.vignetteRadius, 0);
        assertEquals(0.9, merged.glowThreshold, 0);
        // A wave weighs by its absolute amplitude.
        assertEquals(-5, merged.waveAmplitude, 0);
        // Bands append in list order: the first spec's three, then only the first of the second
        // spec's two, since at most four are kept.
        assertEquals(List.of(new Point3(0, 0, 1), new Point3(0, 0, 1), new Point3(0, 0, 1), new Point3(0, 0, 2)), merged.bands);
    }

    @Test
    public void isIdentityTellsAFrameThatChangesNothing() {
        assertTrue(VideoEffectFrame.EMPTY.isIdentity());
        // Every slot value set here, including tiles 1 in slot 32, leaves the frame an identity.
        // Tiles 2, a negative slot 1 or a negative slot 28 does not.
        assertTrue(frame(3, 4, 5, 2, 26, 1, 35, 1, 37, 1, 38, 1, 32, 1).isIdentity());
        // Bands count only with a weight and a non-empty range; waves only with a period.
        assertTrue(frame(8, 2, 9, 0.2, 10, 0.8, 14, 0.5, 13, 0.5, 12, 1).isIdentity());
        assertFalse(frame(8, 1, 9, 0.2, 10, 0.8, 11, 1).isIdentity());
        assertTrue(frame(33, 1).isIdentity());
        assertFalse(frame(33, 1, 34, 1).isIdentity());
        assertFalse(frame(32, 2).isIdentity());
        assertFalse(frame(1, -1).isIdentity());
        assertFalse(frame(28, -0.5).isIdentity());
    }

    @Test
    public void keyframeConfigCopyKeepsMaskedValuesAndComparesByValue() {
        KeyframeConfig base = new KeyframeConfig(5, 1, 2, 3, 4, 0.5, "linear");
        // Set mask bits keep the base's values. 65 has bits 0 and 6, keeping id 5 and "linear"
        // while the next two numbers become 7 and 8. 6 has bits 1 and 2, keeping 1 and 2 while the
        // id and easing become 9 and "ease".
        assertEquals(new KeyframeConfig(5, 7, 8, 3, 4, 0.5, "linear"), KeyframeConfig.copy(base, 9, 7, 8, "ease", 65));
        assertEquals(new KeyframeConfig(9, 1, 2, 3, 4, 0.5, "ease"), KeyframeConfig.copy(base, 9, 7, 8, "ease", 6));

        // Doubles compare as Double.equals does, so NaN equals NaN with the same hash, but 0.0 and
        // -0.0 differ.
        KeyframeConfig nan = new KeyframeConfig(5, Double.NaN, 2, 3, 4, 0.5, "linear");
        assertEquals(nan, new KeyframeConfig(5, Double.NaN, 2, 3, 4, 0.5, "linear"));
        assertEquals(nan.hashCode(), new KeyframeConfig(5, Double.NaN, 2, 3, 4, 0.5, "linear").hashCode());
        assertNotEquals(new KeyframeConfig(5, 0.0, 2, 3, 4, 0.5, "linear"), new KeyframeConfig(5, -0.0, 2, 3, 4, 0.5, "linear"));
        assertNotEquals(base, new KeyframeConfig(5, 1, 2, 3, 4, 0.5, "ease"));
        // The expected hash starts from Long.hashCode of the first argument and folds in each
        // double and then the string by 31 * h + hash.
        int expected = Long.hashCode(5);
        for (double value : new double[] {1, 2, 3, 4, 0.5}) {
            expected = (expected * 31 + Double.hashCode(value));
        }
        assertEquals(expected * 31 + "linear".hashCode(), base.hashCode());
    }
}
