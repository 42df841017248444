package androidx.window.sidecar;

import android.graphics.Rect;

/**
 * Stand-in for the window sidecar library's display feature: a fold or hinge and the part of the
 * window it covers.
 */
public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
