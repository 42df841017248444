package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * What a render asks for: the video clips and image layers, the background audio tracks and the
 * edits applied to the whole video. Times are in microseconds.
 */
public final class CompositionRequest {
    public List<VideoClip> videoClips = Collections.emptyList();
    public List<ClipDescriptor> clipDescriptors = Collections.emptyList();
    public List audioTracks = Collections.emptyList();
    public boolean audioEnabled = true;
    // Quarter turns, or null for none.
    public Integer rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;
    // Cut from the start and the end of the joined clips, or null for none.
    public Long trimStart;
    public Long trimEnd;
    public float zoomStart = 1.0f;
    public float zoomEnd = 1.0f;
    public boolean zoomAnimation;
    public float centerOffsetX;
    public float centerOffsetY;
    public float playbackSpeed = 1.0f;
    // Fractions of the frame, or null for no crop.
    public Float cropLeft;
    public Float cropTop;
    public Float cropRight;
    public Float cropBottom;
}
