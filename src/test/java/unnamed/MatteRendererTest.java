/*
 * Tests MatteRenderer's handling of GL resources. Resize reallocates only on a size change, and
 * drawFrame keeps the matte within the reported limit, uploading in full once and in place when
 * the frame time moves. Release still frees the matte and program when a delete throws. Shadow
 * state is static, so reset clears it before each test.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/** GL calls do nothing here; the shadows below report a texture limit and record what is freed and uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MatteRendererTest.Gl.class, MatteRendererTest.Uploads.class})
public class MatteRendererTest {
    @Implements(GLES20.class)
    public static class Gl extends ShadowGLES20 {
        static List<Integer> deletedTextures = new ArrayList<>();
        static boolean framebufferDeleteFails;

        /**
         * Every integer query answers 48, which is why a 64-wide matte comes out 48 wide.
         */
        @Implementation protected static void glGetIntegerv(int name, int[] values, int offset) { values[offset] = 48; }

        /**
         * Only the id at the offset is recorded, one per call.
         */
        @Implementation protected static void glDeleteTextures(int count, int[] textures, int offset) { deletedTextures.add(textures[offset]); }

        @Implementation
        protected static void glDeleteFramebuffers(int count, int[] framebuffers, int offset) {
            // Lets a test make release fail partway through.
            if (framebufferDeleteFails) throw new IllegalStateException("context lost");
        }
    }

    @Implements(GLUtils.class)
    public static class Uploads {
        static int uploads;
        static int updates;

        /**
         * texImage2D counts full uploads, and texSubImage2D counts updates into an existing
         * texture.
         */
        @Implementation protected static void texImage2D(int target, int level, Bitmap bitmap, int border) { uploads++; }

        @Implementation protected static void texSubImage2D(int target, int level, int x, int y, Bitmap bitmap) { updates++; }
    }

    @Before
    public void reset() {
        Gl.deletedTextures.clear();
        Gl.framebufferDeleteFails = false;
        Uploads.uploads = 0;
        Uploads.updates = 0;
    }

    @Test
    public void resizeReallocatesOnlyOnChange() throws Exception {
        // Resizing again to the same size keeps the texture id, while a new size deletes the old
        // texture and allocates another.
        MatteRenderer renderer = new MatteRenderer(new ClipTiming(0L));
        renderer.resize(64, 32);
        int picture = renderer.pictureTexture;
        assertNotEquals(-1, picture);
        assertNotEquals(-1, renderer.framebuffer);
        renderer.resize(64, 32);
        assertEquals(picture, renderer.pictureTexture);
        renderer.resize(32, 32);
        assertEquals(List.of(picture), Gl.deletedTextures);
        assertNotEquals(picture, renderer.pictureTexture);
    }

    @Test
    public void drawFrameKeepsTheMatteAtTheClampedSizeAndUploadsWhenNeeded() throws Exception {
        MatteRenderer renderer = new MatteRenderer(new ClipTiming(1_000L));
        renderer.resize(64, 32);
        // 64x32 under a limit of 48 gives a 48x32 matte, uploaded in full on the first draw.
        renderer.drawFrame(7, 0, 5_000L);
        BitmapTexture matte = renderer.matteTexture;
        assertEquals(48, matte.width);
        assertEquals(32, matte.height);
        assertEquals(1, Uploads.uploads);
        // Drawing again at the same time uploads nothing, and a new time updates the texture in
        // place once.
        renderer.drawFrame(7, 0, 5_000L);
        assertEquals(0, Uploads.updates);
        renderer.drawFrame(7, 0, 6_000L);
        assertEquals(1, Uploads.updates);
        assertNotNull(renderer.program);

        int matteId = renderer.matteTextureId;
        // After the height changes, the next draw recycles the old matte bitmap, deletes its
        // texture and uploads a new matte 20 high in full.
        renderer.resize(64, 20);
        renderer.drawFrame(7, 0, 6_000L);
        assertTrue(matte.bitmap.isRecycled());
        assertEquals(20, renderer.matteTexture.height);
        assertTrue(Gl.deletedTextures.contains(matteId));
        assertEquals(2, Uploads.uploads);
    }

    @Test
    public void releaseFreesTheMatteAndProgramWhenADeleteThrows() throws Exception {
        MatteRenderer renderer = new MatteRenderer(new ClipTiming(0L));
        renderer.resize(16, 16);
        renderer.drawFrame(1, 0, 0L);
        Bitmap matte = renderer.matteTexture.bitmap;
        Gl.framebufferDeleteFails = true;
        // The framebuffer delete throws out of release, yet the matte bitmap is still recycled and
        // both matte and program are cleared.
        assertThrows(IllegalStateException.class, renderer::release);
        assertTrue(matte.isRecycled());
        assertNull(renderer.matteTexture);
        assertNull(renderer.program);
    }
}
