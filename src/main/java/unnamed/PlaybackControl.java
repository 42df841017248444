package unnamed;

import android.content.Context;

import com.raltabex.app.AlarmPlayback;

/**
 * Stops the ringing of one reminder id, if the alarm service is running.
 */
public final class PlaybackControl {
    private PlaybackControl() {}

    public static void stop(Context context, String id) {
        AlarmPlayback playback = AlarmPlayback.instance;
        if (playback != null) playback.cancelAlarms(id);
    }
}
