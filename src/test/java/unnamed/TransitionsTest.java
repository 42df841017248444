/*
 * Plain JUnit tests for a renderer of transitions between two video frames. Frames are planar
 * 4:2:0 byte arrays: a full luma plane, then U and V planes of half width and half height. The
 * helpers build uniform frames A and B and call renderTransition with its last two arguments fixed
 * at 1.0 and 0. They then read single samples, so most tests check that chosen pixels show A, B or
 * a mix computed in the test. The glitch test passes a time as the last argument to drive its
 * noise, and the remaining tests call the pixel, noise, geometry and sampling helpers directly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class TransitionsTest {
    // Uniform frames: A is Y 50, U 100, V 150 and B is Y 200, U 60, V 90.
    static byte[] frame(int w, int h, int y, int u, int v) {
        // Luma fills the first w*h bytes, U the next quarter of that and V the last. A 16x8 frame
        // has 128 luma bytes, then 32 U and 32 V.
        byte[] f = new byte[w * h * 3 / 2];
        for (int i = 0; i < f.length; i++) {
            f[i] = (byte) (i < w * h ? y : i < w * h * 5 / 4 ? u : v);
        }
        return f;
    }

    static byte[] a(int w, int h) {
        return frame(w, h, 50, 100, 150);
    }

    static byte[] b(int w, int h) {
        return frame(w, h, 200, 60, 90);
    }

    static byte[] run(String name, String direction, byte[] frameA, byte[] frameB, int w, int h, double progress) {
        return Transitions.renderTransition(name, direction, frameA, frameB, w, h, progress, 1.0d, 0L);
    }

    static byte[] run(String name, String direction, int w, int h, double progress) {
        return run(name, direction, a(w, h), b(w, h), w, h, progress);
    }

    static int luma(byte[] f, int w, int x, int y) {
        return f[y * w + x] & 0xff;
    }

    /**
     * x and y are chroma coordinates, half the luma ones, with a row stride of w/2. For example,
     * chroma (1, 2) covers luma columns 2 and 3 of rows 4 and 5.
     */
    static int u(byte[] f, int w, int h, int x, int y) {
        return f[w * h + y * (w / 2) + x] & 0xff;
    }

    static int v(byte[] f, int w, int h, int x, int y) {
        return f[w * h * 5 / 4 + y * (w / 2) + x] & 0xff;
    }

    @Test public void everyTransitionStartsOnFrameAAndEndsOnFrameB() {
        // Each of the 14 names, in each of four directions, must give exactly A at progress 0 and
        // exactly B at progress 1, byte for byte.
        assertEquals(14, Transitions.TRANSITION_NAMES.size());
        for (Object name : Transitions.TRANSITION_NAMES) {
            for (String direction : new String[]{"left", "right", "up", "down"}) {
                assertArrayEquals(name + " " + direction, a(16, 8), run((String) name, direction, 16, 8, 0.0d));
                assertArrayEquals(name + " " + direction, b(16, 8), run((String) name, direction, 16, 8, 1.0d));
            }
        }
    }

    @Test public void unknownNameFails() {
        try {
            run("wobble", "left", 16, 8, 0.5d);
            fail();
        } catch (IllegalStateException e) {
            assertEquals("Not a transition drawn here: wobble", e.getMessage());
        }
    }

    @Test public void stretchSplitsAtTheEdgeAndSqueezesEachFrame() {
        // At 0.25 going right, B fills the leftmost quarter (columns 0 to 3) and A the rest.
        // Chroma column 1 covers luma 2 and 3, so it shows B's V 90, while chroma column 2 shows
        // A's 150.
        byte[] right = run("stretch", "right", 16, 8, 0.25d);
        assertEquals(200, luma(right, 16, 3, 4));
        assertEquals(50, luma(right, 16, 4, 4));
        assertEquals(90, v(right, 16, 8, 1, 2));
        assertEquals(150, v(right, 16, 8, 2, 2));
        // Going up on 16 rows, B fills the bottom quarter, rows 12 to 15.
        byte[] up = run("stretch", "up", 16, 16, 0.25d);
        assertEquals(50, luma(up, 16, 5, 11));
        assertEquals(200, luma(up, 16, 5, 12));
        // A's luma is 10*x; squeezed into the right half, column 15 shows A at x 14.5.
        byte[] gradient = a(16, 8);
        for (int i = 0; i < 128; i++) {
            gradient[i] = (byte) (i % 16 * 10);
        }
        byte[] squeezed = run("stretch", "right", gradient, b(16, 8), 16, 8, 0.5d);
        assertEquals(145, luma(squeezed, 16, 15, 0));
        // Output column c of A's half reads A at (c - 8 + 0.5) * 2 - 0.5, matching pixel centres.
        // Column 15 reads 14.5, between 140 and 150; column 8 reads 0.5, between 0 and 10.
        assertEquals(5, luma(squeezed, 16, 8, 0));
    }

    @Test public void glitchBandsShowTheFrameAndShiftTheNoisePicks() {
        byte[] frameA = a(32, 32);
        byte[] frameB = b(32, 32);
        // A's luma is 4x and B's is 4x + 100, so each output value reveals both the source column
        // and the frame it came from.
        for (int i = 0; i < 32 * 32; i++) {
            frameA[i] = (byte) (i % 32 * 4);
            frameB[i] = (byte) (i % 32 * 4 + 100);
        }
        // time 200,000 gives seed 3; at the midpoint strength is 1 and B is the frame picked.
        byte[] out = Transitions.renderTransition("glitch", "left", frameA, frameB, 32, 32, 0.5d, 1.0d, 200000L);
        // Bands are two rows tall, and the test samples the second row of each of the 16 bands.
        for (int band = 0; band < 16; band++) {
            int shift = 0;
            boolean second = true;
            // A band is displaced only when its first noise value is below 0.7. The second value
            // then sets a shift of up to 0.12 of the width (at most 4 pixels here), and the third
            // picks B when it is at least 0.4. Other bands show B unshifted.
            if (Transitions.hashNoise(band, 3, 0) < 0.7d) {
                shift = (int) Math.round((Transitions.hashNoise(band, 3, 1) * 2 - 1) * 0.12d * 32);
                second = Transitions.hashNoise(band, 3, 2) >= 0.4d;
            }
            for (int x = 0; x < 32; x++) {
                // Each output pixel reads source column x - shift, clamped to the frame, so with a
                // shift of 3, columns 0 to 3 all read column 0.
                int expected = Math.max(0, Math.min(31, x - shift)) * 4 + (second ? 100 : 0);
                assertEquals("band " + band, expected, luma(out, 32, x, band * 2 + 1));
            }
        }
    }

    @Test public void diagonalWipeMovesTowardTheDirectionsCorner() {
        // Going right at 0.5, B covers the top-left corner and A the bottom-right, in luma and
        // chroma alike. Going up, B takes the bottom-left and A the top-right.
        byte[] right = run("diagonalWipe", "right", 16, 16, 0.5d);
        assertEquals(200, luma(right, 16, 0, 0));
        assertEquals(50, luma(right, 16, 15, 15));
        assertEquals(60, u(right, 16, 16, 0, 0));
        assertEquals(100, u(right, 16, 16, 7, 7));
        byte[] up = run("diagonalWipe", "up", 16, 16, 0.5d);
        assertEquals(200, luma(up, 16, 0, 15));
        assertEquals(50, luma(up, 16, 15, 0));
    }

    @Test public void clockWipeSweepsClockwiseFromTheLeft() {
        // At a quarter, the sweep has covered only the top-left quadrant. At three quarters it has
        // also passed the top-right and bottom-right, leaving the bottom-left, whose chroma sample
        // (1, 6) still shows A's U 100.
        byte[] quarter = run("clockWipe", "left", 16, 16, 0.25d);
        assertEquals(200, luma(quarter, 16, 2, 2));
        assertEquals(50, luma(quarter, 16, 13, 2));
        assertEquals(50, luma(quarter, 16, 13, 13));
        assertEquals(50, luma(quarter, 16, 2, 13));
        byte[] threeQuarters = run("clockWipe", "left", 16, 16, 0.75d);
        assertEquals(200, luma(threeQuarters, 16, 13, 2));
        assertEquals(200, luma(threeQuarters, 16, 13, 13));
        assertEquals(50, luma(threeQuarters, 16, 2, 13));
        assertEquals(100, u(threeQuarters, 16, 16, 1, 6));
    }

    @Test public void zoomInGrowsFrameBFromTheCentre() {
        // frameB at scale 0.25 covers columns and rows 6 to 9.
        byte[] out = run("zoomIn", "left", 16, 16, 0.25d);
        // Inside B's area the luma blends from A to B by smoothstep(0, 0.4, 0.25) = 0.6836, so 50
        // + 150 * 0.6836 = 152.54, which rounds to 153. Column 5 lies outside and stays A.
        int expected = Transitions.toByte(50 + 150 * Transitions.smoothstep(0.0d, 0.4d, 0.25d)) & 0xff;
        assertEquals(expected, luma(out, 16, 8, 8));
        assertEquals(expected, luma(out, 16, 6, 9));
        assertEquals(50, luma(out, 16, 5, 8));
        assertEquals(50, luma(out, 16, 0, 0));
    }

    @Test public void zoomOutShrinksFrameAIntoTheCentre() {
        byte[] out = run("zoomOut", "left", 16, 16, 0.75d);
        // At A's centre, 1 - smoothstep(0.6, 1, 0.75) = 0.6836 of A remains, so 200 - 150 * 0.6836
        // = 97.46, which rounds to 97. Column 10 already lies outside A and shows B.
        int expected = Transitions.toByte(200 - 150 * (1 - Transitions.smoothstep(0.6d, 1.0d, 0.75d))) & 0xff;
        assertEquals(expected, luma(out, 16, 7, 7));
        assertEquals(200, luma(out, 16, 10, 8));
        assertEquals(200, luma(out, 16, 15, 15));
    }

    @Test public void spinTurnsFrameAByHalfTheProgressTurn() {
        // Quadrants of A: top left 20, top right 60, bottom left 100, bottom right 140.
        byte[] frameA = a(16, 16);
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                frameA[y * 16 + x] = (byte) (20 + (x < 8 ? 0 : 40) + (y < 8 ? 0 : 80));
            }
        }
        // A turned a quarter and B, uniform, half mixed.
        byte[] out = run("spin", "left", frameA, b(16, 16), 16, 16, 0.5d);
        // Each corner is (A + 200) / 2. Top left 150 comes from A's bottom-left 100 and top right
        // 110 from A's top-left 20, so A has turned a quarter clockwise.
        assertEquals(150, luma(out, 16, 2, 2));
        assertEquals(110, luma(out, 16, 13, 2));
        assertEquals(130, luma(out, 16, 13, 13));
        assertEquals(170, luma(out, 16, 2, 13));
    }

    @Test public void whipPanSlidesAlongTheDirectionAndBlursTheSeam() {
        // Going left at 0.5, A lies in the left half and B in the right. Going right swaps them,
        // and going down puts B on top.
        byte[] left = run("whipPan", "left", 64, 16, 0.5d);
        assertEquals(50, luma(left, 64, 2, 8));
        assertEquals(200, luma(left, 64, 60, 8));
        // Box radius 8 across the seam at 32: nine A pixels and eight B.
        assertEquals(121, luma(left, 64, 31, 8));
        byte[] right = run("whipPan", "right", 64, 16, 0.5d);
        assertEquals(200, luma(right, 64, 2, 8));
        assertEquals(50, luma(right, 64, 60, 8));
        byte[] down = run("whipPan", "down", 16, 64, 0.5d);
        assertEquals(200, luma(down, 16, 8, 2));
        assertEquals(50, luma(down, 16, 8, 60));
    }

    @Test public void blurSoftensEdgesAtTheMidpoint() {
        byte[] step = frame(40, 40, 16, 128, 128);
        for (int i = 0; i < 1600; i++) {
            if (i % 40 >= 20) {
                step[i] = (byte) 216;
            }
        }
        // Both frames are the same step, dark 16 left of column 20 and bright 216 from it on, so
        // only the blur can change pixels. The far columns stay put, while columns 19 and 20 move
        // toward 116 without crossing it.
        byte[] out = run("blur", "left", step, step.clone(), 40, 40, 0.5d);
        assertEquals(16, luma(out, 40, 0, 20));
        assertEquals(216, luma(out, 40, 39, 20));
        int before = luma(out, 40, 19, 20);
        int after = luma(out, 40, 20, 20);
        assertTrue(before > 16 && before < 116 && after > 116 && after < 216);
    }

    @Test public void flashPeaksWhiteAtTheMidpoint() {
        byte[] mid = run("flash", "left", 16, 16, 0.5d);
        // At the midpoint the frame is video-range white: luma 235 with neutral chroma 128.
        assertEquals(235, luma(mid, 16, 3, 3));
        assertEquals(128, u(mid, 16, 16, 3, 3));
        assertEquals(128, v(mid, 16, 16, 3, 3));
        // intensity 0.0625, still frameA underneath
        assertEquals(62, luma(run("flash", "left", 16, 16, 0.25d), 16, 3, 3));
    }

    @Test public void irisOpensFromTheCentre() {
        byte[] out = run("iris", "left", 16, 16, 0.5d);
        // At 0.5 the opening from the centre reaches column 4 of row 8 but not the corner. Chroma
        // (4, 4) is the centre sample and shows B's V 90, while chroma (0, 0) keeps A's 150.
        assertEquals(200, luma(out, 16, 8, 8));
        assertEquals(200, luma(out, 16, 4, 8));
        assertEquals(50, luma(out, 16, 0, 0));
        assertEquals(90, v(out, 16, 16, 4, 4));
        assertEquals(150, v(out, 16, 16, 0, 0));
    }

    @Test public void lightLeakBrightensAndWarmsWhereItShines() {
        byte[] gray = frame(64, 32, 126, 128, 128);
        // With the same grey frame on both sides, any change comes from the leak. Around luma (20,
        // 12), which chroma (10, 6) covers, luma rises, V rises and U falls.
        byte[] out = run("lightLeak", "left", gray, gray.clone(), 64, 32, 0.5d);
        assertTrue(luma(out, 64, 20, 12) > 126);
        assertTrue(v(out, 64, 32, 10, 6) > 128);
        assertTrue(u(out, 64, 32, 10, 6) < 128);
        // no leak reaches the bottom right corner
        assertEquals(126, luma(out, 64, 63, 31));
        assertEquals(128, v(out, 64, 32, 31, 15));
    }

    @Test public void flipTurnsOneShadedFaceAndIsEdgeOnAtTheMidpoint() {
        for (byte value : run("flip", "left", 16, 16, 0.5d)) {
            // Edge-on, neither face shows: every luma byte is background 16 and every chroma byte
            // is 128.
            assertTrue(value == 16 || value == (byte) 128);
        }
        // A quarter flip narrows A: shade 1 - 0.4*sin(pi/4) toward black, background at the sides.
        int shaded = 16 + (int) Math.round(34 * (1 - 0.4d * Math.sin(Math.PI / 4)));
        byte[] left = run("flip", "left", 16, 16, 0.25d);
        // 34 * 0.717 = 24.4, so the centre reads 16 + 24 = 40.
        assertEquals(shaded, luma(left, 16, 8, 8));
        assertEquals(16, luma(left, 16, 0, 8));
        assertEquals(16, luma(left, 16, 15, 8));
        byte[] up = run("flip", "up", 16, 16, 0.25d);
        assertEquals(shaded, luma(up, 16, 8, 8));
        assertEquals(16, luma(up, 16, 8, 0));
        assertEquals(16, luma(up, 16, 8, 15));
    }

    @Test public void cubeShowsBothFacesTurnedAwayFromTheDirection() {
        // Both faces use the 45-degree shade 0.717: A becomes 16 + round(24.4) = 40 and B 16 +
        // round(131.96) = 148. A sits on the left going left and on the right going right.
        double shade = 1 - 0.4d * Math.sin(Math.PI / 4);
        int faceA = 16 + (int) Math.round(34 * shade);
        int faceB = 16 + (int) Math.round(184 * shade);
        byte[] left = run("cube", "left", 32, 16, 0.5d);
        assertEquals(faceA, luma(left, 32, 4, 8));
        assertEquals(faceB, luma(left, 32, 28, 8));
        assertEquals(16, luma(left, 32, 0, 0));
        byte[] right = run("cube", "right", 32, 16, 0.5d);
        assertEquals(faceB, luma(right, 32, 4, 8));
        assertEquals(faceA, luma(right, 32, 28, 8));
    }

    @Test public void pixelHelpersRoundClampAndInterpolate() {
        byte[] from = {100, 7};
        byte[] to = {(byte) 200, 9};
        // lerpByte reads both bytes unsigned and clamps t to 0..1. So 100 + 0.25 * 100 = 125, t -1
        // gives the from byte and t 2 the to byte.
        assertEquals(125, Transitions.lerpByte(from, to, 0, 0.25d) & 0xff);
        assertEquals(7, Transitions.lerpByte(from, to, 1, -1.0d));
        assertEquals(9, Transitions.lerpByte(from, to, 1, 2.0d));
        // toByte clamps to 0..255 and rounds halves up, so 127.5 gives 128.
        assertEquals(255, Transitions.toByte(255.4d) & 0xff);
        assertEquals(0, Transitions.toByte(-3.0d));
        assertEquals(128, Transitions.toByte(127.5d) & 0xff);
        // smoothstep clamps at the edges and otherwise follows 3t² - 2t³ of the scaled position.
        // For example, t 0.25 gives 0.1875 - 0.03125 = 0.15625.
        assertEquals(0.5d, Transitions.smoothstep(0.3d, 0.7d, 0.5d), 1e-12);
        assertEquals(0.0d, Transitions.smoothstep(0.3d, 0.7d, 0.1d), 0.0d);
        assertEquals(1.0d, Transitions.smoothstep(0.3d, 0.7d, 0.9d), 0.0d);
        assertEquals(0.15625d, Transitions.smoothstep(0.0d, 1.0d, 0.25d), 1e-12);
    }

    @Test public void hashNoiseRepeatsForTheSameInputsAndStaysInRange() {
        // hashNoise gives the same value for the same three inputs, changes when the middle or
        // last input changes, and stays within [0, 1) over the sampled range.
        assertEquals(Transitions.hashNoise(5, 3, 1), Transitions.hashNoise(5, 3, 1), 0.0d);
        assertNotEquals(Transitions.hashNoise(5, 3, 1), Transitions.hashNoise(5, 3, 2), 0.0d);
        assertNotEquals(Transitions.hashNoise(5, 3, 1), Transitions.hashNoise(5, 4, 1), 0.0d);
        for (int i = -50; i < 50; i++) {
            double value = Transitions.hashNoise(i, i * 7, i & 3);
            assertTrue(value >= 0.0d && value < 1.0d);
        }
    }

    @Test public void geometryHelpers() {
        // rotatedExtent is 1 unturned, and width over height (1.78 for 1920x1080) at a quarter
        // turn.
        assertEquals(1.0d, Transitions.rotatedExtent(0.0d, 1920, 1080), 1e-12);
        assertEquals(1920.0d / 1080.0d, Transitions.rotatedExtent(Math.PI / 2, 1920, 1080), 1e-12);
        // A scale near zero yields no matrix; otherwise the matrix keeps the centre (10, 5) fixed.
        assertNull(Transitions.buildMatrix(20, 10, 1e-7d, 0.3d));
        AffineMatrix m = Transitions.buildMatrix(20, 10, 2.0d, 0.3d);
        assertEquals(10.0d, m.a * 10 + m.b * 5 + m.tx, 1e-9);
        assertEquals(5.0d, m.c * 10 + m.d * 5 + m.ty, 1e-9);
        // Halved by the scale: a point 2 right of the centre maps to 1 along the turned axis.
        assertEquals(Math.cos(0.3d), m.a * 12 + m.b * 5 + m.tx - 10, 1e-9);
        // U starts after luma at 1920 * 1080 = 2073600. V starts after U's 960 * 540 = 518400
        // bytes, at 2592000.
        Plane[] planes = Transitions.splitPlanes(1920, 1080);
        assertEquals(2073600, planes[1].offset);
        assertEquals(2592000, planes[2].offset);
        assertEquals(960, planes[2].width);
        Plane[] odd = Transitions.splitPlanes(5, 3);
        // Odd sizes round the chroma dimensions down: 5x3 gives 2x1, so V starts at 15 + 2 = 17.
        assertEquals(2, odd[1].width);
        assertEquals(1, odd[1].height);
        assertEquals(17, odd[2].offset);
    }

    @Test public void sampleYuvConvertsToRgbAndClampsChroma() {
        // The fifth argument picks the RGB channel, 0 red and 2 blue. Luma 16 is black, and each
        // step above it adds 1.164, so 235 gives 219 * 1.164 = 254.916.
        assertEquals(0.0d, Transitions.sampleYuv(2, 2, 0, 0, 0, frame(2, 2, 16, 128, 128)), 1e-9);
        assertEquals(254.916d, Transitions.sampleYuv(2, 2, 1, 1, 1, frame(2, 2, 235, 128, 128)), 1e-9);
        byte[] red = frame(2, 2, 81, 90, 240);
        assertTrue(Transitions.sampleYuv(2, 2, 0, 0, 0, red) > 200);
        assertTrue(Transitions.sampleYuv(2, 2, 0, 0, 2, red) < 10);
        // 5x2: luma 10 bytes, then U and V of 2x1; x 4 reads chroma column 1.
        byte[] odd = {16, 16, 16, 16, 16, 16, 16, 16, 16, 16, (byte) 128, (byte) 128, (byte) 128, (byte) 228};
        // Each V step above 128 adds 1.793 to red, so V 228 at luma 16 gives 179.3. x 1 reads
        // chroma column 0, whose V 128 adds nothing.
        assertEquals(179.3d, Transitions.sampleYuv(5, 2, 4, 1, 0, odd), 1e-9);
        assertEquals(0.0d, Transitions.sampleYuv(5, 2, 1, 1, 0, odd), 1e-9);
    }

    @Test public void bilinearSampleInterpolatesAndRepeatsEdges() {
        byte[] frame = {0, 100, 50, (byte) 250};
        Plane plane = new Plane(0, 2, 2, 1, 235.0d);
        // Sampling the 2x2 values 0, 100 over 50, 250: halfway along the top row gives 50, and the
        // centre averages all four to 100. Coordinates past the edges take the nearest edge pixel.
        assertEquals(50.0d, Transitions.bilinearSample(frame, plane, 0.5d, 0.0d), 1e-9);
        assertEquals(100.0d, Transitions.bilinearSample(frame, plane, 0.5d, 0.5d), 1e-9);
        assertEquals(250.0d, Transitions.bilinearSample(frame, plane, 7.0d, 9.0d), 1e-9);
        assertEquals(0.0d, Transitions.bilinearSample(frame, plane, -3.0d, -1.0d), 1e-9);
    }

    @Test public void exampleRendersFilesIntoAFile() throws Exception {
        Path dir = Files.createTempDirectory("transition");
        Files.write(dir.resolve("a.yuv"), a(16, 16));
        Files.write(dir.resolve("b.yuv"), b(16, 16));
        // The example takes name, direction, width, height, progress, both input paths and the
        // output path, and writes exactly what renderTransition returns.
        TransitionExample.main(new String[]{"iris", "left", "16", "16", "0.5", dir.resolve("a.yuv").toString(), dir.resolve("b.yuv").toString(), dir.resolve("out.yuv").toString()});
        assertArrayEquals(run("iris", "left", 16, 16, 0.5d), Files.readAllBytes(dir.resolve("out.yuv")));
    }
}
