/*
 * Shows one queued hardware-buffer frame on the producer's executor. call first blocks on the
 * frame's sync fence, if there is one, for at most the producer's default timeout. draw then
 * copies the buffer into a bitmap, uploads it as a texture, and draws it into the producer's EGL
 * surface once per timestamp. Each swap carries that timestamp as its presentation time. The
 * buffer goes back to the producer's pool in every outcome.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.HardwareBuffer;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.OsConstants;
import android.system.StructPollfd;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/**
 * On a HardwareBufferFrameProducer's executor: waits for the frame's fence, draws its buffer into
 * the output surface once per timestamp (each shown at that time), then gives the buffer back to
 * the pool.
 */
public final class QueueFrameTask implements Callable {
    /**
     * Maps the quad's clip coordinates (-1..1) to texture coordinates (0..1) with y flipped, so
     * the bitmap's first row lands at the top of the output.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aFramePosition;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aFramePosition;\n"
                    + "  vTexCoord = vec2(aFramePosition.x * 0.5 + 0.5, 0.5 - aFramePosition.y * 0.5);\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D uTexSampler;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(uTexSampler, vTexCoord);\n"
                    + "}\n";

    public final HardwareBufferFrameProducer producer;
    public final HardwareBuffer hardwareBuffer;
    /**
     * -1 means the frame came with no fence, so there is nothing to wait for.
     */
    public final long syncFenceFd;
    public final FrameTimeIterator timestamps;

    public QueueFrameTask(
            HardwareBufferFrameProducer producer,
            HardwareBuffer hardwareBuffer,
            HardwareBufferFrame frame,
            long syncFenceFd,
            FrameTimeIterator timestamps) {
        this.producer = producer;
        this.hardwareBuffer = hardwareBuffer;
        this.syncFenceFd = syncFenceFd;
        this.timestamps = timestamps;
    }

    @Override
    public Object call() throws Exception {
        try {
            if (syncFenceFd != -1) {
                // adoptFd takes ownership of the descriptor, and try-with-resources closes it once
                // the wait ends.
                try (ParcelFileDescriptor fence = ParcelFileDescriptor.adoptFd((int) syncFenceFd)) {
                    StructPollfd poll = new StructPollfd();
                    poll.fd = fence.getFileDescriptor();
                    poll.events = (short) OsConstants.POLLIN;
                    // poll returns 0 when the timeout passes with no event, which means the fence
                    // was never signalled.
                    if (Os.poll(new StructPollfd[] {poll}, (int) HardwareBufferFrameProducer.DEFAULT_TIMEOUT.toMillis()) == 0) {
                        throw new TimeoutException("Fence not signalled");
                    }
                }
            }
            draw();
        } finally {
            // Recycling sits in finally, so the buffer returns to the pool even when the fence
            // times out or drawing throws.
            producer.bufferPool.recycle(hardwareBuffer);
        }
        return null;
    }

    private void draw() throws GlUtil.GlException {
        FrameFormat outputFormat = ((SurfaceOutputImpl) producer.pipeline).format;
        // The hardware-backed bitmap is copied into an immutable ARGB_8888 bitmap, and that copy
        // is what gets uploaded.
        Bitmap bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, null).copy(Bitmap.Config.ARGB_8888, false);
        int texture = GlUtil.uploadBitmapTexture(bitmap);
        ShaderProgram program = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        program.setAttribute("aFramePosition", GlUtil.createFramePositionBuffer());
        program.setTextureUniform("uTexSampler", texture, 0);
        try {
            while (timestamps.hasNext()) {
                long timeUs = timestamps.next();
                // Framebuffer 0 is the window surface, and the viewport takes the output format's
                // size on every pass.
                GlUtil.bindFramebuffer(0, outputFormat.width, outputFormat.height);
                program.use();
                program.bindAttributesAndUniforms();
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlUtil.checkGlError();
                // EGL expects nanoseconds, so 33_333 µs becomes 33_333_000 ns. The time must be
                // set before the swap that presents the frame.
                EGLExt.eglPresentationTimeANDROID(producer.eglDisplay, producer.eglSurface, timeUs * 1000L);
                EGL14.eglSwapBuffers(producer.eglDisplay, producer.eglSurface);
            }
        } finally {
            program.release();
            GlUtil.deleteTexture(texture);
            bitmap.recycle();
        }
    }
}
