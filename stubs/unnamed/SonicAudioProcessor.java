package unnamed;

/**
 * Stand-in for the media framework's Sonic audio processor, which shifts the pitch of audio by a
 * factor. A holder of the factor that passes audio through unchanged; the pitch is not shifted
 * here.
 */
public final class SonicAudioProcessor extends BaseAudioProcessor {
    public final float pitch;

    public SonicAudioProcessor(float pitch) {
        this.pitch = pitch;
    }
}
