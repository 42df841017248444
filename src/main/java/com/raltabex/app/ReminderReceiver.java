package com.raltabex.app;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import java.util.Calendar;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ByteReader;
import unnamed.ReminderHelper;

/**
 * Handles system time, boot and permission broadcasts (no id) as well as reminder triggers and
 * actions (with id).
 */
public final class ReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            JSONObject jSONObject;
            String str = "id";
            String stringExtra = intent.getStringExtra(str);
            if (stringExtra == null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                // After these events, every unhandled reminder is scheduled again.
                switch (action) {
                    case "android.intent.action.TIMEZONE_CHANGED":
                    case "android.intent.action.TIME_SET":
                    case "android.intent.action.BOOT_COMPLETED":
                    case "android.intent.action.MY_PACKAGE_REPLACED":
                    case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                        // Reschedule every pending reminder and record the outcome.
                        String action2 = intent.getAction();
                        action2.getClass();
                        ReminderHelper.createNotificationChannels(context);
                        JSONObject loadItems = ReminderHelper.loadItems(context);
                        Iterator<String> keys = loadItems.keys();
                        keys.getClass();
                        int i = 0;
                        int i2 = 0;
                        while (keys.hasNext()) {
                            String next = keys.next();
                            try {
                                JSONObject jSONObject2 = loadItems.getJSONObject(next);
                                // The effective time is snooze, else next, else due; items with no
                                // time (0) are skipped. A failing item is counted and the loop
                                // continues.
                                if (!jSONObject2.optBoolean("handled") && jSONObject2.optLong("snooze", jSONObject2.optLong("next", jSONObject2.optLong("due"))) > 0) {
                                    next.getClass();
                                    ReminderHelper.scheduleAlarm(context, next, jSONObject2);
                                    i++;
                                }
                            } catch (RuntimeException | JSONException unused) {
                                i2++;
                            }
                        }
                        JSONObject put =
                                new JSONObject()
                                        .put("action", action2)
                                        .put("at", System.currentTimeMillis())
                                        .put("bootCount", Settings.Global.getInt(context.getContentResolver(), "boot_count", -1))
                                        .put("scheduled", i)
                                        .put("failed", i2)
                                        .put("exact", ReminderHelper.canScheduleExactAlarms2(context))
                                        .put("backgroundRestricted", ((ActivityManager) context.getSystemService(ActivityManager.class)).isBackgroundRestricted());
                        // commit writes synchronously, before onReceive returns.
                        context.getSharedPreferences("reminder_recovery", 0).edit().putString("last_restore", put.toString()).commit();
                        Log.i("InkedYearsReminder", put.toString());
                        return;
                    default:
                        return;
                }
            }
            String action3 = intent.getAction();
            if (action3 != null) {
                switch (action3) {
                    case "snooze":
                        ReminderHelper.snoozeReminder(context, stringExtra, true);
                        return;
                    case "stop":
                        ReminderHelper.snoozeReminder(context, stringExtra, false);
                        return;
                }
            }
            JSONObject loadItems2 = ReminderHelper.loadItems(context);
            JSONObject optJSONObject = loadItems2.optJSONObject(stringExtra);
            if (optJSONObject == null || optJSONObject.optBoolean("handled")) {
                return;
            }
            // A trigger more than 1000 ms early is rescheduled rather than fired.
            if (optJSONObject.optLong("snooze", optJSONObject.optLong("next", optJSONObject.optLong("due"))) > System.currentTimeMillis() + 1000) {
                ReminderHelper.scheduleAlarm(context, stringExtra, optJSONObject);
                return;
            }
            // A snooze is consumed once it fires.
            boolean has = optJSONObject.has("snooze");
            optJSONObject.remove("snooze");
            int optInt = optJSONObject.optInt("days");
            // days 0 means a one-shot reminder, now marked handled.
            if (optInt == 0) {
                optJSONObject.put("handled", true);
                jSONObject = loadItems2;
            } else {
                // A fired snooze of a repeating reminder keeps its existing next time.
                if (has) {
                    optJSONObject.put("handled", false);
                    jSONObject = loadItems2;
                } else {
                    // Advance a repeating reminder by its interval in days until it lies in the future.
                    String optString = optJSONObject.optString("zone", "UTC");
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(optString));
                    jSONObject = loadItems2;
                    // Uses next, else due. getLong throws if both are missing.
                    calendar.setTimeInMillis(optJSONObject.optLong("next", optJSONObject.getLong("due")));
                    do {
                        // Field 6 is day-of-year, added in the reminder's own zone so wall-clock
                        // time is kept. Example: next 08:00 with days 7 and 20 days missed
                        // advances 21 days to 08:00.
                        calendar.add(6, optInt);
                    } while (calendar.getTimeInMillis() <= System.currentTimeMillis());
                    optJSONObject.put("next", calendar.getTimeInMillis()).put("handled", false);
                }
            }
            // Saved before scheduling and ringing, so the advanced state persists even if ringing
            // fails.
            ReminderHelper.saveItems(context, jSONObject);
            ReminderHelper.scheduleAlarm(context, stringExtra, optJSONObject);
            // Rings through the service only in "alarm" mode with exact alarms allowed and
            // notifications enabled. Otherwise, or if the service start throws, a plain
            // notification is posted.
            if (ByteReader.areEqual(optJSONObject.optString("mode"), "alarm") && ReminderHelper.canScheduleExactAlarms2(context) && ((NotificationManager) context.getSystemService(NotificationManager.class)).areNotificationsEnabled()) {
                try {
                    context.startForegroundService(new Intent(context, AlarmPlayback.class).putExtra("id", stringExtra));
                    return;
                } catch (RuntimeException unused2) {
                }
            }
            ((NotificationManager) context.getSystemService(NotificationManager.class)).notify(stringExtra.hashCode(), ReminderHelper.buildNotification(context, stringExtra, optJSONObject, false, false));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
