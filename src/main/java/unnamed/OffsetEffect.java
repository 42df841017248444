package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The global video effect that zooms about a point moved off the frame's centre. Its zoom
 * (effect) runs from zoomStart to zoomEnd when animated, starting over at each clip, whose end
 * times on the output timeline are its offsets.
 */
public final class OffsetEffect {
    public static final class Zoom {
        public final float zoomStart;
        public final float zoomEnd;
        public final boolean animated;
        public final float centerX;
        public final float centerY;
        public List offsets = Collections.emptyList();

        public Zoom(float zoomStart, float zoomEnd, boolean animated, float centerX, float centerY) {
            this.zoomStart = zoomStart;
            this.zoomEnd = zoomEnd;
            this.animated = animated;
            this.centerX = centerX;
            this.centerY = centerY;
        }
    }

    public final Zoom effect;

    public OffsetEffect(Zoom effect) {
        this.effect = effect;
    }
}
