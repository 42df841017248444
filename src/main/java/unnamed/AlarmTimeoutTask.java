package unnamed;

import android.app.NotificationManager;

import com.raltabex.app.AlarmPlayback;

import org.json.JSONObject;

/**
 * An alarm rang unanswered: stop it and leave a "not handled" notification. Kind 4 is the only
 * kind made, so the kind is not kept.
 */
public final class AlarmTimeoutTask implements Runnable {
    public final AlarmPlayback playback;
    public final String id;
    public final JSONObject item;

    public AlarmTimeoutTask(AlarmPlayback playback, String id, JSONObject item, int kind) {
        this.playback = playback;
        this.id = id;
        this.item = item;
    }

    @Override public void run() {
        playback.cancelAlarms(id);
        playback.getSystemService(NotificationManager.class)
                .notify(id.hashCode(), ReminderHelper.buildNotification(playback, id, item, false, true));
    }
}
