package unnamed;

/**
 * The audio step of one clip: its volume, to be faded in over the part shared with the transition
 * before it and out over the part shared with its own transition (the trim spec's leading and
 * trailing parts). Audio steps are not run here.
 */
public final class ClipAudioGain implements i7 {
    public final float volume;
    public final AudioTrimSpec trimSpec;

    public ClipAudioGain(float volume, AudioTrimSpec trimSpec) {
        this.volume = volume;
        this.trimSpec = trimSpec;
    }
}
