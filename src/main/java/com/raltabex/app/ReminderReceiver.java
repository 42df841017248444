/*
 * Handles three kinds of broadcast for reminders stored as JSON objects keyed by id. System time,
 * boot, package-replaced and exact-alarm permission events carry no id; for these every pending
 * reminder is rescheduled and a summary is stored and logged. With an id, a "snooze" or "stop"
 * action is handed to ReminderHelper.snoozeReminder; any other action means the reminder has
 * fired. A fired reminder's item is updated and saved, rescheduled, then either started as a
 * ringing alarm or posted as a notification.
 */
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

public final class ReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String id = intent.getStringExtra("id");
            if (id == null) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                switch (action) {
                    case "android.intent.action.TIMEZONE_CHANGED":
                    case "android.intent.action.TIME_SET":
                    case "android.intent.action.BOOT_COMPLETED":
                    case "android.intent.action.MY_PACKAGE_REPLACED":
                    case "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED":
                        // Reschedule every pending reminder and record the outcome.
                        ReminderHelper.createNotificationChannels(context);
                        JSONObject items = ReminderHelper.loadItems(context);
                        Iterator<String> keys = items.keys();
                        keys.getClass();
                        int scheduled = 0;
                        int failed = 0;
                        while (keys.hasNext()) {
                            String key = keys.next();
                            try {
                                JSONObject item = items.getJSONObject(key);
                                // The effective time is snooze if present, else next, else due,
                                // else 0; only unhandled items with a positive time are scheduled.
                                if (!item.optBoolean("handled") && item.optLong("snooze", item.optLong("next", item.optLong("due"))) > 0) {
                                    key.getClass();
                                    ReminderHelper.scheduleAlarm(context, key, item);
                                    scheduled++;
                                }
                            } catch (RuntimeException | JSONException unused) {
                                failed++;
                            }
                        }
                        JSONObject record =
                                new JSONObject()
                                        .put("action", action)
                                        .put("at", System.currentTimeMillis())
                                        .put("bootCount", Settings.Global.getInt(context.getContentResolver(), "boot_count", -1))
                                        .put("scheduled", scheduled)
                                        .put("failed", failed)
                                        .put("exact", ReminderHelper.canScheduleExactAlarms(context))
                                        .put("backgroundRestricted", context.getSystemService(ActivityManager.class).isBackgroundRestricted());
                        // commit writes synchronously, so the record is on disk before onReceive
                        // returns.
                        context.getSharedPreferences("reminder_recovery", Context.MODE_PRIVATE).edit().putString("last_restore", record.toString()).commit();
                        Log.i("InkedYearsReminder", record.toString());
                        return;
                    default:
                        return;
                }
            }
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "snooze":
                        // The snooze action passes true and the stop action false; neither goes on
                        // to fire the reminder.
                        ReminderHelper.snoozeReminder(context, id, true);
                        return;
                    case "stop":
                        ReminderHelper.snoozeReminder(context, id, false);
                        return;
                }
            }
            JSONObject items = ReminderHelper.loadItems(context);
            JSONObject item = items.optJSONObject(id);
            // Unknown ids and items already marked handled are ignored.
            if (item == null || item.optBoolean("handled")) {
                return;
            }
            // An alarm delivered more than 1 s before the effective time is scheduled again
            // instead of firing.
            if (item.optLong("snooze", item.optLong("next", item.optLong("due"))) > System.currentTimeMillis() + 1000) {
                ReminderHelper.scheduleAlarm(context, id, item);
                return;
            }
            // The snooze time is removed either way; a one-shot reminder (days 0) becomes handled,
            // and a snoozed repeating one keeps its next.
            boolean snoozed = item.has("snooze");
            item.remove("snooze");
            int days = item.optInt("days");
            if (days == 0) {
                item.put("handled", true);
            } else {
                if (snoozed) {
                    item.put("handled", false);
                } else {
                    // Advance a repeating reminder by its interval in days until it lies in the future.
                    String zone = item.optString("zone", "UTC");
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(zone));
                    // With neither next nor due, getLong throws a JSONException, which the outer
                    // catch rethrows.
                    calendar.setTimeInMillis(item.optLong("next", item.getLong("due")));
                    do {
                        // Added to the day of the year in the reminder's own zone, so wall-clock
                        // time is kept. Example: next 08:00 with days 7 and 20 days missed
                        // advances 21 days to 08:00.
                        calendar.add(Calendar.DAY_OF_YEAR, days);
                    } while (calendar.getTimeInMillis() <= System.currentTimeMillis());
                    item.put("next", calendar.getTimeInMillis()).put("handled", false);
                }
            }
            // Saved before scheduling and notifying so the stored item matches the alarm just set.
            ReminderHelper.saveItems(context, items);
            ReminderHelper.scheduleAlarm(context, id, item);
            // Only an alarm-mode item rings, and only when exact alarms are allowed and
            // notifications are enabled.
            if (ByteReader.areEqual(item.optString("mode"), "alarm") && ReminderHelper.canScheduleExactAlarms(context) && context.getSystemService(NotificationManager.class).areNotificationsEnabled()) {
                try {
                    context.startForegroundService(new Intent(context, AlarmPlayback.class).putExtra("id", id));
                    return;
                } catch (RuntimeException unused2) {
                }
            }
            // Uses the same id.hashCode() number that AlarmPlayback uses to start and cancel its
            // notification.
            context.getSystemService(NotificationManager.class).notify(id.hashCode(), ReminderHelper.buildNotification(context, id, item, false, false));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
