/*
 * Runs as a Callable that sets up EGL for the given Surface: it initializes the default display,
 * picks an RGBA8888 OpenGL ES 2 config usable for both window and pbuffer surfaces, then creates a
 * context, a 1x1 pbuffer surface and a window surface on that Surface. The display, context and
 * both surfaces are stored into the producer's fields. The window surface is made current on the
 * thread that runs call, so later GL work drawing into it must run on that same thread.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.view.Surface;

import java.util.concurrent.Callable;

/**
 * Kind 0 (the only one made, so the kind is not kept): on the producer's executor, sets up EGL
 * drawing into the output's surface (a context, a 1x1 placeholder surface and the window surface,
 * made current).
 */
public final class SurfaceTask implements Callable {
    public final HardwareBufferFrameProducer producer;
    public final Surface surface;

    public SurfaceTask(int kind, HardwareBufferFrameProducer producer, Surface surface) {
        this.producer = producer;
        this.surface = surface;
    }

    @Override
    public Object call() throws GlUtil.GlException {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // eglInitialize writes the major version to index 0 and the minor to index 1 of the same
        // array.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new GlUtil.GlException("eglInitialize failed");
        }
        int[] configAttributes = {
            EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] configCount = new int[1];
        // At most one config is asked for; finding none still returns true, so the count is
        // checked too.
        if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0) || configCount[0] == 0) {
            throw new GlUtil.GlException("eglChooseConfig failed");
        }
        // Client version 2 matches the ES 2 renderable bit asked for in the config.
        EGLContext context = EGL14.eglCreateContext(
                display, configs[0], EGL14.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        producer.eglDisplay = display;
        producer.eglContext = context;
        producer.placeholderSurface = EGL14.eglCreatePbufferSurface(
                display, configs[0], new int[] {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        producer.eglSurface = EGL14.eglCreateWindowSurface(display, configs[0], surface, new int[] {EGL14.EGL_NONE}, 0);
        if (!EGL14.eglMakeCurrent(display, producer.eglSurface, producer.eglSurface, context)) {
            throw new GlUtil.GlException("eglMakeCurrent failed");
        }
        return null;
    }
}
