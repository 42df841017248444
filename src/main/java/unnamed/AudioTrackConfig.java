package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A background audio track of the request. Times are in microseconds: trimStart and trimEnd cut
 * the source (a trimEnd of 0 keeps it to its end), delay is where the track starts in the video,
 * offset is where its first play starts within the cut (later loops start at the cut's start),
 * fadeIn and fadeOut are the lengths of its fades. fades are extra volume points, KeyValue of a
 * Long time in the video and a Float gain.
 */
public final class AudioTrackConfig {
    public String path;
    public boolean loop;
    public float volume = 1.0f;
    public float speed = 1.0f;
    public float pitch = 1.0f;
    public List fades = Collections.emptyList();
    public long fadeIn;
    public long fadeOut;
    public long delay;
    public long trimStart;
    public long trimEnd;
    public long offset;
    public AudioEffect effect;

    public AudioTrackConfig(String path) {
        this.path = path;
    }
}
