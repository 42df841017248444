package unnamed;

import android.media.AudioManager;

/**
 * The alarm keeps ringing whatever happens to audio focus.
 */
public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override public void onAudioFocusChange(int focusChange) {
    }
}
