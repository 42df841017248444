/*
 * Tests MultiFunction, whose constructor int picks the operation that invoke applies to its
 * receiver. run builds a fresh instance per call, so no state carries between cases.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.io.File;
import java.util.AbstractMap.SimpleEntry;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiFunctionTest {
    private static Object run(int kind, Object receiver) {
        return new MultiFunction(kind).invoke(receiver);
    }

    @Test
    public void blendShaderSnippets() {
        // Kind 5 declares a layer's sampler and flag uniforms; kind 6 samples the layer and blends
        // only where its alpha is above zero.
        assertEquals("uniform sampler2D uLayer2;\nuniform float uHas2;\n", run(5, 2));
        assertEquals("  if (uHas3 > 0.5) {\n    vec4 layer3 = texture2D(uLayer3, st);\n    if (layer3.a > 0.0) color = blendSoftLight(color, layer3);\n  }\n",
                run(6, new LayerEntry(3, BlendMode.SOFT_LIGHT)));
        // The array is indexed by ordinal, so names must follow BlendMode's declaration order; a
        // tenth mode would run past the array.
        String[] functions = {"Normal", "Multiply", "Screen", "Overlay", "SoftLight", "Darken", "Lighten", "Add", "Difference"};
        for (BlendMode mode : BlendMode.values()) {
            assertTrue(((String) run(6, new LayerEntry(0, mode))).contains("color = blend" + functions[mode.ordinal()] + "(color, layer0)"));
        }
    }

    @Test
    public void eachKindOnItsInput() throws Exception {
        // A 4 by 2 ARGB_8888 bitmap takes 4 * 2 * 4 = 32 bytes; kind 2 then recycles it.
        TransformedBitmap transformed = new TransformedBitmap(Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888), null);
        assertEquals(32L, run(1, transformed));
        run(2, transformed);
        assertTrue(transformed.bitmap.isRecycled());

        // Kinds 4 and 3 convert between an index and an option; index 2 has no option and throws.
        assertEquals(IndexedOption.SECOND, run(4, 1));
        assertEquals(1, run(3, IndexedOption.SECOND));
        assertThrows(NoSuchElementException.class, () -> run(4, 2));

        // Kind 14 keeps the class name and the first non-blank message line, trimmed; a 300-char
        // message is cut to 240 chars plus an ellipsis.
        assertEquals("java.lang.IllegalStateException: first line", run(14, new IllegalStateException(" \n\r\n  first line  \nsecond")));
        assertEquals("java.lang.Error: " + "x".repeat(240) + "…", run(14, new Error("x".repeat(300))));

        File file = new File("target/../target");
        assertEquals(file.getCanonicalPath(), ((FilePath) run(15, file)).path);
        // Kind 17 gives two lowercase hex digits of the unsigned byte: -1 is ff, 10 is 0a.
        assertEquals("ff", run(17, (byte) -1));
        assertEquals("0a", run(17, (byte) 10));
        ZipEntry entry = new ZipEntry("a.txt");
        entry.setSize(12);
        assertEquals("a.txt\t12\n", run(18, new ListingEntry("a.txt", entry)));

        // Only the true case is checked for each of these character kinds.
        assertEquals(true, run(21, '-'));
        assertEquals(true, run(23, 't'));
        assertEquals(true, run(24, ':'));
        assertEquals(true, run(26, '9'));

        // Kind 10 joins the key and the array contents with " : "; kind 27 indents the key name
        // and lists signed bytes.
        assertEquals("k : [1, b]", run(10, new SimpleEntry("k", new Object[] {1, "b"})));
        assertEquals("  data = 1, -2", run(27, new SimpleEntry(new EntryKey("data"), new byte[] {1, -2})));

        assertEquals("v", run(0, new ValueBox("v")));
        assertEquals("b", run(7, new KeyValue("a", "b")));
        CubeFace face = new CubeFace(false, new java.util.ArrayList(), 1.0);
        assertEquals(true, run(8, new KeyValue(face, null)));
        SubItem sub = new SubItem();
        assertSame(sub, run(9, sub));
        // Kind 9 returns a SubItem as is and null for a plain Item.
        assertNull(run(9, new Item()));
        StateOwner owner = new StateOwner(new StateOwner.State("p", "s"));
        assertEquals("p", run(12, owner));
        assertEquals("s", run(13, owner));
        assertSame(DefaultProvider.instance, run(40, RuntimeEnvironment.getApplication()));
    }
}
