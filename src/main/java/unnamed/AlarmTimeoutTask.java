package unnamed;

import android.app.NotificationManager;

import com.raltabex.app.AlarmPlayback;

import org.json.JSONObject;

/**
 * Tasks of the alarm service, chosen by kind. Kind 4: an alarm rang unanswered; stop it and
 * leave a "not handled" notification.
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
