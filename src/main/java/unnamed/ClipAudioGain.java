package unnamed;

/**
 * The audio step of one clip: its volume, faded in over the part shared with the transition
 * before it and out over the part shared with its own transition (the trim spec's leading and
 * trailing parts).
 */
public final class ClipAudioGain implements i7 {
    public final float volume;
    public final AudioTrimSpec trimSpec;

    public ClipAudioGain(float volume, AudioTrimSpec trimSpec) {
        this.volume = volume;
        this.trimSpec = trimSpec;
    }

    // The gain at a time of the clip's output, in microseconds.
    public float gainAt(long timeUs) {
        float gain = this.volume;
        AudioTrimSpec spec = this.trimSpec;
        if (spec != null) {
            if (spec.leading > 0L && timeUs < spec.leading) {
                gain *= (float) timeUs / spec.leading;
            }
            long fadeOutStart = spec.clipDuration - spec.trailing;
            if (spec.trailing > 0L && timeUs > fadeOutStart) {
                gain *= Math.max(0.0f, (float) (spec.clipDuration - timeUs) / spec.trailing);
            }
        }
        return gain;
    }
}
