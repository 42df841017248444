/*
 * Drives the app end to end under Robolectric. It reads the JSON array from the file named by the
 * reminders property and hands it to ReminderHelper.syncReminders with a set-up MainActivity as
 * the context. It then splits the scheduled alarms: ones due within a minute are fired in trigger
 * order, and later ones are only printed. When a fired alarm starts a service, AlarmPlayback is
 * built from that intent, and its full-screen intent, if any, opens AlarmActivity. The texts the
 * user would see are printed along the way, and any notifications left at the end.
 */
package com.raltabex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import unnamed.ReminderHelper;

/**
 * Starts the app in Robolectric: hands the reminders of the JSON file named by -Dreminders to the
 * app as its Dart side would, fires the alarms due within a minute, and prints what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderAppTest.FullScreenAllowed.class)
public class Launcher {
    @Test public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Exact alarms are allowed before the sync, so reminders are scheduled with exact windows
        // rather than the inexact fallback.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The property must name a readable file holding a JSON array. Without the property,
        // Paths.get gets null and throws, failing the run.
        ReminderHelper.syncReminders(activity, new JSONArray(new String(Files.readAllBytes(Paths.get(System.getProperty("reminders"))))));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        List<ScheduledAlarm> due = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The cut-off is one minute past the current time. An alarm at now + 30 s is kept for
            // firing, and one at now + 2 min is only reported by the id extra saved in its
            // PendingIntent.
            if (alarm.triggerAtTime <= System.currentTimeMillis() + 60_000) due.add(alarm);
            else System.out.println("Scheduled " + shadowOf(alarm.operation).getSavedIntent().getStringExtra("id") + " at " + new java.util.Date(alarm.triggerAtTime));
        }
        // A null comparator means natural ordering, and ScheduledAlarm compares trigger times, so
        // the earliest alarm fires first.
        due.sort(null);
        for (ScheduledAlarm alarm : due) {
            // Sleeps in real time until the trigger. The max with 0 keeps an overdue alarm from
            // passing a negative delay, which Thread.sleep rejects.
            Thread.sleep(Math.max(0, alarm.triggerAtTime - System.currentTimeMillis()));
            alarms.fireAlarm(alarm);
            // Firing only sends the PendingIntent, so the main looper must be idled to run the
            // receiver before its started service is read back.
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the oldest recorded service start. Null means this alarm's receiver
            // started none, as with a plain notification reminder.
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                // Robolectric records the start but does not run the service, so it is built here
                // with the recorded intent and given one start command.
                AlarmPlayback playback = Robolectric.buildService(AlarmPlayback.class, service).create().startCommand(0, 1).get();
                Notification ringing = shadowOf(playback).getLastForegroundNotification();
                System.out.println("Alarm ringing: " + ringing.extras.getString(Notification.EXTRA_TITLE));
                if (ringing.fullScreenIntent != null) {
                    AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, shadowOf(ringing.fullScreenIntent).getSavedIntent()).setup().get();
                    // The content frame's first child is the screen's root layout. Every child is
                    // cast to TextView, so the first prints as the screen title and the rest in
                    // brackets like buttons.
                    ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
                    for (int i = 0; i < root.getChildCount(); i++)
                        System.out.println((i == 0 ? "  Alarm screen: " : "  [") + ((TextView) root.getChildAt(i)).getText() + (i == 0 ? "" : "]"));
                }
            }
        }
        // Lists what is still posted after all alarms have fired, each with its title, text and
        // action titles.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            StringBuilder line = new StringBuilder("Notification: " + n.extras.getString(Notification.EXTRA_TITLE) + " - " + n.extras.getString(Notification.EXTRA_TEXT));
            if (n.actions != null) for (Notification.Action action : n.actions) line.append(" [").append(action.title).append("]");
            System.out.println(line);
        }
    }
}
