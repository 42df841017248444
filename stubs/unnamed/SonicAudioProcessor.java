package unnamed;

/**
 * Stand-in for the media framework's Sonic audio processor, which shifts the pitch of audio by a
 * factor. A plain holder of the factor; audio is not processed here.
 */
public final class SonicAudioProcessor implements i7 {
    public final float pitch;

    public SonicAudioProcessor(float pitch) {
        this.pitch = pitch;
    }
}
