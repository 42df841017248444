package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltabex.app.AlarmPlayback;

/**
 * Closes the alarm screen once its id no longer rings. Kind 0 is the only kind made, so the kind
 * is not kept.
 */
public final class AlarmChangeReceiver extends BroadcastReceiver {
    public final Object owner;

    public AlarmChangeReceiver(int kind, Object owner) {
        this.owner = owner;
    }

    @Override public void onReceive(Context context, Intent intent) {
        Activity activity = (Activity) owner;
        String id = activity.getIntent().getStringExtra("id");
        AlarmPlayback playback = AlarmPlayback.instance;
        if (playback == null || !playback.activeIds.contains(id)) activity.finish();
    }
}
