package unnamed;

import android.view.Surface;

/**
 * Stands for the effect pipeline's surface input: the surface to draw into and the input format it
 * takes. A plain stand-in: releasing it releases the surface.
 */
public final class SurfaceOutputImpl implements SurfaceOutput {
    public final Surface surface;
    public final FrameFormat format;
    public boolean released;

    public SurfaceOutputImpl(Surface surface, FrameFormat format) {
        this.surface = surface;
        this.format = format;
    }

    public void release() {
        released = true;
        surface.release();
    }
}
