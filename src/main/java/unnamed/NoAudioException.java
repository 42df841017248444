package unnamed;

/**
 * A media file to draw a waveform of has no audio track.
 */
public final class NoAudioException extends Exception {
    public NoAudioException(String message) {
        super(message);
    }
}
