package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * One image layer as the request describes it; build turns it into a ClipConfig. Times are in
 * microseconds, -1 meaning from the start or until the end.
 */
public final class ClipDescriptor {
    public MediaSource content;
    public long trimStart;
    public long trimEnd;
    public boolean loop;
    public long startTime = -1L;
    public long endTime = -1L;
    public Double width;
    public Double height;
    public Integer positionX;
    public Integer positionY;
    public Double rotation;
    public boolean mirrored;
    public long fadeIn;
    public List keyframes = Collections.emptyList();
    public List animateIn = Collections.emptyList();
    public List animateOut = Collections.emptyList();
    public double animation = 1.0d;
    public List effects = Collections.emptyList();
    public AudioVisualizer border;
    public Object shadow;
    public ShapeMask mask;
    public BlendMode blend = BlendMode.NORMAL;
    public CensorEffect filters;
}
