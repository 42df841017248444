package unnamed;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * OpenGL ES 2 helpers: textures, framebuffers, error checks. Each call needs a current GL context.
 */
public final class GlUtil {
    private GlUtil() {}

    /** A GL call reported an error. */
    public static final class GlException extends Exception {
        public GlException(String message) {
            super(message);
        }
    }

    // Throws when GL has recorded errors since the last check, naming each of them.
    public static void checkGlError() throws GlException {
        StringBuilder errors = new StringBuilder();
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            if (errors.length() > 0) {
                errors.append('\n');
            }
            errors.append("glError: 0x").append(Integer.toHexString(error));
        }
        if (errors.length() > 0) {
            throw new GlException(errors.toString());
        }
    }

    // The largest width or height a texture may have.
    public static int getMaxTextureSize() {
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        return size[0];
    }

    // A new 2D texture, bound, with linear filtering and edges clamped.
    private static int generateTexture() throws GlException {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError();
        return ids[0];
    }

    // An empty width x height texture of the given internal format and pixel type.
    public static int createTexture(int width, int height, int internalFormat, int type) throws GlException {
        int texture = generateTexture();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, internalFormat, width, height, 0, GLES20.GL_RGBA, type, null);
        checkGlError();
        return texture;
    }

    // A texture holding the bitmap's pixels.
    public static int uploadBitmapTexture(Bitmap bitmap) throws GlException {
        int texture = generateTexture();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        checkGlError();
        return texture;
    }

    // Replaces the pixels of a texture of the bitmap's size.
    public static void updateTexture(int texture, Bitmap bitmap) throws GlException {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        checkGlError();
    }

    public static void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[] {texture}, 0);
    }

    // A framebuffer drawing into the texture.
    public static int createFramebuffer(int texture) throws GlException {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        checkGlError();
        return ids[0];
    }

    public static void deleteFramebuffer(int framebuffer) {
        GLES20.glDeleteFramebuffers(1, new int[] {framebuffer}, 0);
    }

    // Draws into the framebuffer (0 is the window) over width x height.
    public static void bindFramebuffer(int framebuffer, int width, int height) throws GlException {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glViewport(0, 0, width, height);
        checkGlError();
    }

    public static void unbindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    // The four corners of the frame quad as x, y, z, w, in triangle strip order.
    public static float[] createFramePositionBuffer() {
        return new float[] {
            -1.0f, -1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 0.0f, 1.0f,
            -1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 0.0f, 1.0f
        };
    }
}
