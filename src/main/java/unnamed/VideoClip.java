package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * One clip of the video timeline. Times are in microseconds: start and end cut the source (null
 * for its start and end), speed and volume default to 1 when null, and transition is the
 * transition into the next clip.
 */
public final class VideoClip {
    public String path;
    public Long start;
    public Long end;
    public Float volume;
    public Float speed;
    public boolean reverse;
    public SpeedCurve speedCurve;
    public Object stabilization;
    public List effects = Collections.emptyList();
    public ClipTransition transition;

    public VideoClip(String path) {
        this.path = path;
    }

    /**
     * A copy of clip. Each set bit of mask keeps the clip's own value of a field: bit 0 path,
     * 1 start, 2 end, 3 volume, 4 speed, 6 speedCurve, 7 reverse, 13 effects, 14 stabilization,
     * 15 transition. A clear bit takes the argument given, or for a field without one its empty
     * value (not reversed, no stabilization).
     */
    public static VideoClip copy(VideoClip clip, String path, Long start, Long end, SpeedCurve speedCurve, List effects, int mask) {
        VideoClip copy = new VideoClip((mask & 1) != 0 ? clip.path : path);
        copy.start = (mask & 2) != 0 ? clip.start : start;
        copy.end = (mask & 4) != 0 ? clip.end : end;
        copy.volume = (mask & 8) != 0 ? clip.volume : null;
        copy.speed = (mask & 16) != 0 ? clip.speed : null;
        copy.reverse = (mask & 128) != 0 && clip.reverse;
        copy.speedCurve = (mask & 64) != 0 ? clip.speedCurve : speedCurve;
        copy.effects = (mask & 8192) != 0 ? clip.effects : effects;
        copy.stabilization = (mask & 16384) != 0 ? clip.stabilization : null;
        copy.transition = (mask & 32768) != 0 ? clip.transition : null;
        return copy;
    }
}
