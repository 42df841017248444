/*
 * Tests LayerRenderer, which turns ClipConfig layers into render items for a video of a given
 * size. Plain images are drawn into shared rasters or time-sliced LayerSource entries, blended
 * layers become BlendedLayer items, and GIFs, visualizers and frame sequences become overlays
 * grouped in a list. The render and renderWithDefaults helpers feed LayerTestData layers to the
 * two entry points and return the list they fill, and BlendPass is built from that output. Other
 * tests call the sizing, decoding and unpremultiply helpers directly, using native graphics mode
 * where real pixels are read.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import java.nio.ByteBuffer;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LayerRendererTest {
    /**
     * An 80x40 solid-color PNG layer with no placement and an open time range, ready for at, range
     * or field changes before build.
     */
    private static LayerTestData png(int color) {
        return new LayerTestData(LayerTestData.png(80, 40, color));
    }

    private static ArrayList render(int videoWidth, int videoHeight, ClipConfig... layers) {
        ArrayList items = new ArrayList();
        LayerRenderer.renderTimedLayers(items, List.of(layers), videoWidth, videoHeight, null, null, videoWidth, videoHeight);
        return items;
    }

    /**
     * Six layers yield three top-level items: a list led by the placed still, the timed multiply
     * layer, and a group of the GIF, visualizer and frame-sequence overlays in that order.
     */
    @Test
    public void rendersEachKindOfLayer() {
        LayerTestData blended = png(Color.BLUE).range(0, 500);
        blended.mode = BlendMode.MULTIPLY;
        LayerTestData gif = new LayerTestData(new MediaSource(null, LayerTestData.GIF)).at(0, 0, 80, 40);
        LayerTestData visualizer = png(Color.BLACK);
        visualizer.visualizer = new AudioVisualizer(VisualizerMode.BARS, 4, new float[8]);
        LayerTestData censor = png(Color.BLACK).range(500, 500);
        censor.censor = new CensorEffect("blur", 0.5);
        LayerTestData sequence = png(Color.RED);
        sequence.frames = List.of(new FrameItem(LayerTestData.png(10, 10, Color.RED), 30000L), new FrameItem(LayerTestData.png(10, 10, Color.RED), 40000L));

        ArrayList items = render(200, 100, png(0x80FF0000).at(10, 10, 40, 20).range(0, 1000).build(), blended.build(),
                gif.build(), visualizer.build(), censor.build(), sequence.build());

        assertEquals(3, items.size());
        MediaSource.Timed still = (MediaSource.Timed) ((List) items.get(0)).get(0);
        LayerDrawable drawable = (LayerDrawable) still.item;
        // The still is drawn 40 wide, its placed width rather than the 80-pixel source. It centers
        // at (30, 20) in the 200x100 video, so its anchors are 30 / 100 - 1 = -0.7 across and 1 -
        // 20 / 50 = 0.6 up.
        assertEquals(40, drawable.bitmap.getWidth());
        assertEquals(-0.7f, drawable.settings.backgroundAnchorX, 1e-6f);
        assertEquals(0.6f, drawable.settings.backgroundAnchorY, 1e-6f);

        MediaSource.Timed timed = (MediaSource.Timed) items.get(1);
        assertEquals(BlendMode.MULTIPLY, ((BlendedLayer) timed.item).blendMode);
        assertEquals(500L, timed.endUs);

        List group = (List) items.get(2);
        assertEquals(3, group.size());
        AnimatedOverlay animated = (AnimatedOverlay) group.get(0);
        assertEquals(2, animated.frames.getCount());
        assertEquals(List.of(50000L, 100000L), animated.durations);
        assertEquals(200, ((VisualizerResult) group.get(1)).bitmap.getWidth());
        AnimatedOverlay frames = (AnimatedOverlay) group.get(2);
        assertTrue(frames.frames instanceof FrameBuffer);
        assertEquals(List.of(30000L, 40000L), frames.durations);
    }

    @Test
    public void drawsRunsOfStaticLayersTogether() {
        ArrayList items = new ArrayList();
        // A raster scale of min(50 / 100, 40 / 50) halves the merged raster.
        LayerRenderer.renderTimedLayers(items, List.of(png(Color.RED).range(0, 1000).build(), png(Color.RED).at(50, 0, 50, 50).range(0, 1000).build()), 100, 50, 50, 40, 100, 50);
        // Two still layers with the same range come back as one drawable, so they share one
        // raster.
        LayerDrawable drawable = (LayerDrawable) ((MediaSource.Timed) ((List) items.get(0)).get(0)).item;
        assertEquals(50, drawable.bitmap.getWidth());
        assertEquals(25, drawable.bitmap.getHeight());

        // Ranges 0-100 and 50-200 overlap, so one LayerSource carries both, ending at 200 where
        // the later range ends. It splits into three slices, and the middle one, where both ranges
        // hold, lists layers 0 and 1.
        List sliced = (List) render(100, 50, png(Color.RED).range(0, 100).build(), png(Color.BLUE).range(50, 200).build()).get(0);
        MediaSource.Timed timed = (MediaSource.Timed) sliced.get(0);
        assertEquals(-1L, timed.startUs);
        assertEquals(200L, timed.endUs);
        ArrayList slices = ((LayerSource) timed.item).slices;
        assertEquals(3, slices.size());
        assertEquals(List.of(0, 1), ((TimeSlice) slices.get(1)).ranges);

        // Ranges whose end does not pass their start, 300-300 and 300-200, produce no item at all.
        assertTrue(render(100, 50, png(Color.RED).range(300, 300).build(), png(Color.RED).range(300, 200).build()).isEmpty());
    }

    private static ArrayList renderWithDefaults(int videoWidth, int videoHeight, ClipConfig... layers) {
        ArrayList items = new ArrayList();
        LayerRenderer.renderLayersWithDefaults(items, List.of(layers), videoWidth, videoHeight, null, null, 48);
        return items;
    }

    /**
     * The slices are 0-50 red, 50-100 both, 100-200 blue, nothing from 200 to 300, 300-400 the
     * undecodable layer, and 400-500 red. Each raster is 100x50 at 4 bytes a pixel, which makes
     * 20,000 bytes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeSlicesShowTheLayersThatCoverThemThroughACache() {
        MediaSource junk = new MediaSource(null, new byte[] {1, 2, 3});
        List sliced = (List) renderWithDefaults(100, 50, png(Color.RED).range(0, 100).build(), png(Color.BLUE).range(50, 200).build(),
                new LayerTestData(junk).range(300, 400).build(), png(Color.RED).range(400, 500).build()).get(0);
        LayerSource source = (LayerSource) ((MediaSource.Timed) sliced.get(0)).item;
        Bitmap first = source.getBitmap(10);
        assertEquals(Color.RED, first.getPixel(50, 25));
        // Time 49 lies in the same slice as 10, so the cached raster comes back instead of a
        // redraw.
        assertSame(first, source.getBitmap(49));
        assertEquals(Color.BLUE, source.getBitmap(60).getPixel(50, 25));
        assertEquals(Color.BLUE, source.getBitmap(150).getPixel(0, 0));
        // No layer covers 250, so there is no raster at all rather than a blank one.
        assertNull(source.getBitmap(250));
        // No layer of this slice decodes: a blank raster.
        assertEquals(0, source.getBitmap(350).getPixel(50, 25));
        // Rasters of 20,000 bytes in a cache of 80,000: the fifth pushes out the least recently read.
        assertFalse(first.isRecycled());
        // Slices 0-50, 50-100, 100-200 and 300-400 already fill the cache, so the 400-500 raster
        // is the fifth.
        source.getBitmap(450);
        assertTrue(first.isRecycled());
    }

    /**
     * The moving layer goes from (0, 0) at zoom 1 to (100, 50) at zoom 2 over 1000 us. The
     * sequence layer starts at 1000 us with frames of 30, 40 and 20 ms, and the last of these does
     * not decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void overlaysGiveTheirBitmapAndPlacementAtATime() {
        LayerTestData moving = png(Color.RED).at(0, 0, 40, 20);
        moving.keyframes = List.of(LayerTestData.keyframe(0L, 0, 0, 1.0), LayerTestData.keyframe(1000L, 100, 50, 2.0));
        LayerTestData sequence = png(Color.RED).at(0, 0, 20, 20).range(1000, -1);
        sequence.frames = List.of(new FrameItem(LayerTestData.png(10, 10, Color.RED), 30000L), new FrameItem(LayerTestData.png(10, 10, Color.BLUE), 40000L),
                new FrameItem(new MediaSource(null, new byte[] {1}), 20000L));
        List group = (List) renderWithDefaults(200, 100, moving.build(), sequence.build()).get(0);

        AnimatedOverlay still = (AnimatedOverlay) group.get(0);
        assertSame(still.bitmap, still.getBitmap(500));
        androidx.media3.effect.OverlaySettings halfway = still.getOverlaySettings(500);
        // At 500 us the corner is at (50, 25) and the zoom 1.5: the 40x20 layer centers at (-0.3, 0.3).
        assertEquals(-0.3f, halfway.backgroundAnchorX, 1e-6f);
        assertEquals(0.3f, halfway.backgroundAnchorY, 1e-6f);
        // scaleX is the zoom times 0.5: 1.5 × 0.5 at 500 us, and past the last keyframe the zoom
        // holds at 2.
        assertEquals(0.75f, halfway.scaleX, 1e-6f);
        // The keyframe helper's sixth value is 1.0 at 0 and 0.5 at 1000 us, which interpolates to
        // 0.75 halfway.
        assertEquals(0.75f, halfway.alphaScale, 1e-6f);
        assertEquals(2.0f * 0.5f, still.getOverlaySettings(5000).scaleX, 1e-6f);

        AnimatedOverlay frames = (AnimatedOverlay) ((MediaSource.Timed) group.get(1)).item;
        // Frame times count from the layer start. The first frame covers 0 to 29,999 us after it
        // and the second 30,000 to 69,999, so 75,000 falls in the third.
        assertEquals(Color.RED, frames.getBitmap(1000 + 29999).getPixel(5, 5));
        Bitmap blue = frames.getBitmap(1000 + 30000);
        assertEquals(Color.BLUE, blue.getPixel(5, 5));
        // The third frame does not decode, so the second stays; past the end the last is held.
        assertSame(blue, frames.getBitmap(1000 + 75000));
        assertSame(blue, frames.getBitmap(1_000_000));
    }

    @Test
    public void blendPassMixesEachBlendedLayerWhileItsRangeCovers() {
        LayerTestData multiply = png(Color.BLUE).range(0, 500);
        multiply.mode = BlendMode.MULTIPLY;
        LayerTestData screen = png(Color.RED);
        screen.mode = BlendMode.SCREEN;
        BlendPass pass = new BlendPass(renderWithDefaults(100, 50, multiply.build(), screen.build()));
        // Each layer gets its own sampler and uHas uniform, and the blend lines run in layer
        // order, with the last one closing just before gl_FragColor.
        assertTrue(pass.fragmentShader.contains("uniform sampler2D uLayer1;\nuniform float uHas1;\n"));
        assertTrue(pass.fragmentShader.contains("color = blendMultiply(color, layer0);"));
        assertTrue(pass.fragmentShader.contains("color = blendScreen(color, layer1);\n  }\n  gl_FragColor = color;"));
        for (BlendMode mode : BlendMode.values()) {
            // For every mode, the line MultiFunction 6 writes is cut down to its function name, so
            // "color = blendMultiply(color, layer0);" becomes blendMultiply. The shader must
            // define that function with parameters (vec4 b, vec4 l), even for modes no layer uses.
            String name = (String) new MultiFunction(6).invoke(new LayerEntry(0, mode));
            assertTrue(pass.fragmentShader.contains("vec4 " + name.substring(name.indexOf("color = ") + 8, name.indexOf("(color")) + "(vec4 b, vec4 l)"));
        }
        // A range's end is exclusive, so layer 0 is off at 500, while open-ended layer 1 stays on.
        assertTrue(pass.isOn(0, 499));
        assertFalse(pass.isOn(0, 500));
        assertTrue(pass.isOn(1, 500));
    }

    /**
     * A plain layer whose image fails to load is dropped. A censor layer with the same source
     * aborts with CensorException. An OutOfMemoryError raised while a blended layer's keyframes
     * are read surfaces as the cause of a LayerRenderException.
     */
    @Test
    public void failingLayersAreSkippedOrAbort() {
        MediaSource broken = new MediaSource("/nonexistent/mask.png", null);
        assertTrue(render(100, 50, new LayerTestData(broken).build()).isEmpty());

        LayerTestData censor = new LayerTestData(broken);
        censor.censor = new CensorEffect("pixelate", 1.0);
        try {
            render(100, 50, censor.build());
            fail();
        } catch (CensorException e) {
            assertTrue(e.getMessage().startsWith("Censor layer: the mask image did not decode"));
        }

        LayerTestData hungry = png(Color.RED);
        hungry.mode = BlendMode.SCREEN;
        hungry.keyframes = new AbstractList() {
            public Object get(int index) { return null; }
            public int size() { throw new OutOfMemoryError(); }
        };
        try {
            render(100, 50, hungry.build());
            fail();
        } catch (LayerRenderException e) {
            assertTrue(e.getCause() instanceof OutOfMemoryError);
        }
    }

    @Test
    public void sizingRules() {
        // 1920x1080 is 2,073,600 pixels. Scaling both sides by the square root of 1,000,000 /
        // 2,073,600, about 0.694, gives 1333x750, which is 999,750 pixels and within the last
        // argument.
        assertEquals(new KeyValue(1333, 750), LayerRenderer.fitSize(1920, 1080, 1.0f, 1_000_000L));
        assertEquals(new KeyValue(1, 1), LayerRenderer.fitSize(100, 50, 0.001f, Long.MAX_VALUE));

        LayerTestData zoomed = png(Color.RED).at(0, 0, 400, 300);
        zoomed.keyframes = List.of(LayerTestData.keyframe(0L, 0, 0, 0.5), LayerTestData.keyframe(1L, 0, 0, 2.0));
        assertEquals(2.0, LayerRenderer.maxKeyframeScale(zoomed.build()), 0.0);
        assertEquals(new KeyValue(800, 600), LayerRenderer.layerSize(zoomed.build(), 1920, 1080, 1.0f, Long.MAX_VALUE));
        zoomed.keyframes = List.of(LayerTestData.keyframe(0L, 0, 0, 0.5));
        assertEquals(1.0, LayerRenderer.maxKeyframeScale(zoomed.build()), 0.0);
        LayerTestData positioned = png(Color.RED);
        positioned.x = 5;
        assertEquals(new KeyValue(0, 0), LayerRenderer.layerSize(positioned.build(), 1920, 1080, 1.0f, Long.MAX_VALUE));

        zoomed.keyframes = List.of(LayerTestData.keyframe(0L, 0, 0, 1.5));
        LayerScale scale = LayerRenderer.computeLayerScale(1.0f, 800, 600, 1920, 1080, Long.MAX_VALUE, zoomed.build());
        // The fitted size is the placement times the 1.5 zoom, so 400x300 becomes 600x450, and
        // scaleX maps it back as 400 / 600.
        assertEquals(600, scale.fittedWidth);
        assertEquals(450, scale.fittedHeight);
        assertEquals(400f / 600f, scale.scaleX, 1e-6f);

        assertEquals(new KeyValue(50, 100), LayerRenderer.rotatedSize(100, 90f, 50));
        // At 45 degrees each side is (100 + 50) × cos 45°, about 106.07, truncated to 106. At 90
        // degrees the sides simply swap.
        assertEquals(new KeyValue(106, 106), LayerRenderer.rotatedSize(100, 45f, 50));

        LayerTestData endless = png(Color.RED);
        endless.animations = List.of(new AnimationItem("animateIn"), new AnimationItem("animateOut"));
        LayerTestData ending = png(Color.RED).range(0, 10);
        ending.animations = endless.animations;
        // The open-ended layer with animations gets its end set to the 5,000,000 passed in. The
        // layer ending at 10 keeps its end, and the one without animations stays at -1.
        List extended = LayerRenderer.extendAnimateOut(5_000_000L, List.of(endless.build(), ending.build(), png(Color.RED).build()));
        assertEquals(5_000_000L, ((ClipConfig) extended.get(0)).endUs);
        assertEquals(10L, ((ClipConfig) extended.get(1)).endUs);
        assertEquals(-1L, ((ClipConfig) extended.get(2)).endUs);

        assertTrue(LayerRenderer.isStaticImageLayer(png(Color.RED).build()));
        assertFalse(LayerRenderer.isStaticImageLayer(new LayerTestData(new MediaSource(null, LayerTestData.GIF)).build()));
    }

    @Test
    public void decodesDrawsAndUnpremultiplies() {
        LayerTestData turned = png(Color.RED).at(100, 50, 40, 20);
        turned.rotation = Math.PI / 2;
        TransformedBitmap decoded = LayerRenderer.decodeImageLayer(turned.build(), 200, 100, 1.0f, Long.MAX_VALUE);
        float[] corner = {0, 0};
        decoded.matrix.mapPoints(corner);
        // The 40x20 layer at (100, 50) centers at (120, 60). The bitmap corner maps to (100, 50),
        // and turning 90 degrees about the center moves it to (130, 40).
        assertEquals(130f, corner[0], 1e-3f);
        assertEquals(40f, corner[1], 1e-3f);

        LayerTestData failing = png(Color.RED).at(0, 0, 10, 10);
        failing.keyframes = null;
        // The first layer's null keyframes make it fail, yet drawing goes on and still yields a
        // raster from the second layer.
        ImageLayerRenderer drawer = new ImageLayerRenderer(new ArrayList(List.of(failing.build(), png(Color.RED).build())), 200, 100, 1.0f, Long.MAX_VALUE);
        TransformedBitmap drawn = LayerRenderer.drawToBitmap(100, 50, 200, 100, drawer);
        assertEquals(100, drawn.bitmap.getWidth());
        float[] scale = new float[9];
        drawn.matrix.getValues(scale);
        // The 100x50 raster stands for the 200x100 video, so its matrix scales by 2.
        assertEquals(2f, scale[Matrix.MSCALE_X], 0f);
        assertNull(LayerRenderer.drawToBitmap(100, 50, 200, 100, new ImageLayerRenderer(new ArrayList(), 200, 100, 1.0f, 0L)));

        Bitmap immutable = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertNotSame(immutable, LayerRenderer.unpremultiplyBitmap(immutable));
        ByteBuffer pixels = ByteBuffer.wrap(new byte[] {64, 32, 0, (byte) 128, 9, 9, 9, 0, 7, 7});
        // Ten bytes hold two RGBA pixels and two spare bytes. With alpha 128, 64 × 255 / 128 =
        // 127.5 becomes 127 and 32 becomes 63, while the alpha-0 pixel and the spare bytes stay as
        // they are.
        LayerRenderer.unpremultiplyPixels(10, pixels);
        assertArrayEquals(new byte[] {127, 63, 0, (byte) 128, 9, 9, 9, 0, 7, 7}, pixels.array());
    }
}
