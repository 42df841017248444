package unnamed;

import android.opengl.EGL14;

import java.util.concurrent.Callable;

/**
 * A HardwareBufferFrameProducer task on its executor, chosen by kind: 0 flushes (it runs after
 * every frame queued before it, so its result means they were all drawn); 1 releases the EGL
 * surfaces, context and display.
 */
public final class ProducerTask implements Callable {
    public final HardwareBufferFrameProducer producer;
    public final int kind;

    public ProducerTask(HardwareBufferFrameProducer producer, int kind) {
        this.producer = producer;
        this.kind = kind;
    }

    @Override
    public Object call() {
        if (kind == 1 && producer.eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(producer.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (producer.eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(producer.eglDisplay, producer.eglSurface);
            }
            if (producer.placeholderSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(producer.eglDisplay, producer.placeholderSurface);
            }
            EGL14.eglDestroyContext(producer.eglDisplay, producer.eglContext);
            EGL14.eglTerminate(producer.eglDisplay);
            producer.eglSurface = EGL14.EGL_NO_SURFACE;
            producer.placeholderSurface = EGL14.EGL_NO_SURFACE;
            producer.eglContext = EGL14.EGL_NO_CONTEXT;
            producer.eglDisplay = EGL14.EGL_NO_DISPLAY;
        }
        return null;
    }
}
