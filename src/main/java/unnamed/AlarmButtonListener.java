package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * A button of the alarm screen: snoozes or dismisses its reminder, then closes the screen.
 */
public final class AlarmButtonListener implements View.OnClickListener {
    public final Activity activity;
    public final String id;
    public final boolean snooze;

    public AlarmButtonListener(Activity activity, String id, boolean snooze) {
        this.activity = activity;
        this.id = id;
        this.snooze = snooze;
    }

    @Override public void onClick(View view) {
        ReminderHelper.snoozeReminder(activity, id, snooze);
        activity.finish();
    }
}
