/*
 * Builds a full-screen alarm page for one stored reminder, shown over the lock screen, with a
 * title and two buttons whose listeners get the reminder id and a snooze flag. The reminder is
 * looked up by the intent's "id" extra in the "reminder_alarms" preferences, and the activity
 * closes at once if either is missing. After the view is set, a receiver for the app's
 * alarm-changed broadcast is registered, and onDestroy unregisters it.
 */
package com.raltabex.app;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.AlarmButtonListener;
import unnamed.AlarmChangeReceiver;
import unnamed.ListUtils;
import unnamed.InsetsListener;
import unnamed.KeyValue;

public final class AlarmActivity extends Activity {
    public final AlarmChangeReceiver receiver = new AlarmChangeReceiver(0, this);

    @Override public final void onCreate(Bundle state) {
        try {
            super.onCreate(state);
            // Both calls act from this start onward, so the page appears and wakes the screen even
            // when the device is locked.
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            String id = getIntent().getStringExtra("id");
            if (id == null) {
                finish();
                return;
            }
            // With nothing stored the default "{}" parses to an empty object, so optJSONObject
            // returns null and the activity finishes; malformed JSON throws and goes to the catch
            // below.
            JSONObject item = new JSONObject(Objects.requireNonNull(getSharedPreferences("reminder_alarms", Context.MODE_PRIVATE)
                    .getString("items", "{}"))).optJSONObject(id);
            if (item == null) {
                finish();
                return;
            }
            // A missing "en" flag reads as false, which selects the non-English labels.
            boolean english = item.optBoolean("en");
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(48, 96, 48, 64);
            root.setBackgroundColor(-15395563);
            TextView title = new TextView(this);
            title.setText(item.optString("title"));
            title.setTextSize(30);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.WHITE);
            // Height 0 with weight 1 lets the title take all spare vertical space, pushing the
            // buttons to the bottom.
            root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            // Each button pairs its label with whether it snoozes the alarm.
            for (KeyValue pair : (List<KeyValue>) ListUtils.listOf(new KeyValue[]{
                    new KeyValue(english ? "Dismiss" : "关掉", Boolean.FALSE),
                    new KeyValue(english ? "Snooze 10 minutes" : "稍后 10 分钟", Boolean.TRUE)
            })) {
                Button button = new Button(this);
                button.setText((String) pair.key);
                button.setTextSize(22);
                // The Boolean from the pair becomes the listener's snooze flag: false for the
                // first button, true for the second.
                button.setOnClickListener(new AlarmButtonListener(this, id, (Boolean) pair.value));
                root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            root.setOnApplyWindowInsetsListener(new InsetsListener());
            setContentView(root);
            // Asks for insets to be dispatched again so the listener set above runs on the newly
            // attached root.
            root.requestApplyInsets();
            // On API 33+, the receiver is registered as not exported. The broadcast it listens for
            // is sent with the app's own package set.
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, new IntentFilter("com.raltabex.app.ALARM_CHANGED"), Context.RECEIVER_NOT_EXPORTED);
            else registerReceiver(receiver, new IntentFilter("com.raltabex.app.ALARM_CHANGED"));
        } catch (Throwable thrown) {
            // Any throwable, checked JSON errors included, leaves onCreate unchanged.
            throw rethrow(thrown);
        }
    }

    @Override public final void onDestroy() {
        // unregisterReceiver throws when the receiver was never registered, as happens when
        // onCreate finished early for a missing id or item, so that error is ignored.
        try { unregisterReceiver(receiver); } catch (Exception ignored) {}
        super.onDestroy();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
