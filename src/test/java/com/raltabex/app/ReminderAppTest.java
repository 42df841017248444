/*
 * Robolectric tests of the reminder flow. ReminderHelper.syncReminders stores items, which are
 * read back with loadItems, and schedules alarms whose PendingIntents carry the item id.
 * ReminderReceiver handles fire, snooze, stop and boot intents. AlarmPlayback rings one shared
 * sound and vibration for a set of active ids, and AlarmActivity shows the ringing screen. The
 * helpers build item JSON, find an alarm by its id extra and call the receiver directly. setUp
 * restores exact-alarm permission and clears the static AlarmPlayback.instance, so no test starts
 * from another's service.
 */
package com.raltabex.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import unnamed.KeyValue;
import unnamed.ReminderHelper;
import unnamed.ResultCallback;

/**
 * Reads all system state through Robolectric shadows. The fields are refreshed for each test in
 * setUp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReminderAppTest.FullScreenAllowed.class)
public class ReminderAppTest {
    /** The platform grants full-screen intents to alarm apps; Robolectric's service answers no. */
    @Implements(NotificationManager.class)
    public static class FullScreenAllowed extends ShadowNotificationManager {
        /**
         * Only this query is overridden, so everything else keeps ShadowNotificationManager's
         * behavior.
         */
        @Implementation protected boolean canUseFullScreenIntent() { return true; }
    }

    /**
     * One hour in milliseconds. Due times are offsets from the wall clock read at the start of
     * each test.
     */
    static final long HOUR = 3_600_000L;
    Application app;
    NotificationManager notifications;
    AlarmManager alarms;

    @Before public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        alarms = app.getSystemService(AlarmManager.class);
        // One test turns exact alarms off, so each test sets the permission back to granted before
        // it starts.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The service publishes itself through this static. Clearing it means assertions only see
        // a service started in the current test.
        AlarmPlayback.instance = null;
    }

    static JSONObject item(String id, String revision, long due) throws Exception {
        // A minimal enabled item whose title is "T " plus the id, which lets assertions compare
        // titles such as "T r". Setting en to false switches the texts to the other language.
        return new JSONObject().put("id", id).put("revision", revision).put("title", "T " + id).put("due", due).put("en", true);
    }

    void sync(JSONObject... items) throws Exception {
        // Replaces the whole stored set. An item left out of a later call is removed, as c is in
        // the first test.
        ReminderHelper.syncReminders(app, new JSONArray(List.of(items)));
    }

    ScheduledAlarm alarmFor(String id) {
        // Linear search by the id extra saved in each alarm's PendingIntent. It returns the first
        // match, or null, which tests use to show that no alarm is set.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if (id.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("id"))) return alarm;
        return null;
    }

    void receive(String id, String action) {
        Intent intent = new Intent(action);
        if (id != null) intent.putExtra("id", id);
        // Calls onReceive on a new receiver, so no intent filter or broadcast queue is involved. A
        // null id leaves out the extra, as with a boot intent.
        new ReminderReceiver().onReceive(app, intent);
    }

    Notification posted(String id) {
        // The app posts each reminder's notification under its id's hashCode, so lookups use the
        // same key.
        return shadowOf(notifications).getNotification(id.hashCode());
    }

    ServiceController<AlarmPlayback> ring(String id) {
        // The shadow media player only accepts a data source with registered media info. This
        // entry has a ten-minute duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Builds AlarmPlayback and starts it once for the given id.
        return Robolectric.buildService(AlarmPlayback.class, new Intent().putExtra("id", id)).create().startCommand(0, 1);
    }

    @Test public void syncKeepsUnchangedStateAndReschedules() throws Exception {
        long now = System.currentTimeMillis();
        sync(item("a", "1", now + HOUR), item("b", "1", now + HOUR), item("c", "1", now + HOUR));
        JSONObject stored = ReminderHelper.loadItems(app);
        // Snoozes a and b straight in storage, bypassing the receiver, so the next sync has state
        // to keep or drop.
        stored.getJSONObject("a").put("snooze", now + 2 * HOUR);
        stored.getJSONObject("b").put("snooze", now + 2 * HOUR);
        ReminderHelper.saveItems(app, stored);
        // Posts a notification and starts ringing for c, so removing c must clear both.
        notifications.notify("c".hashCode(), new Notification.Builder(app, "raltabex_reminder_v2").build());
        ring("c");
        // With exact alarms denied, the next sync has to use an inexact window.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // In this second sync, a is unchanged and b gets a new revision and a due time at +3 h. c
        // is omitted, and d and e are an hour overdue, with only e set to catch up.
        sync(item("a", "1", now + HOUR), item("b", "2", now + 3 * HOUR), item("d", "1", now - HOUR),
                item("e", "1", now - HOUR).put("catchUp", true));

        JSONObject items = ReminderHelper.loadItems(app);
        // Same revision, so a's snooze survives, while b's change of revision drops its snooze.
        assertEquals(now + 2 * HOUR, items.getJSONObject("a").getLong("snooze"));
        assertFalse(items.getJSONObject("b").has("snooze"));
        assertFalse(items.has("c"));
        // d is overdue without catch-up, so it is marked handled and gets no alarm.
        assertTrue(items.getJSONObject("d").getBoolean("handled"));
        // a's alarm follows its snooze at +2 h, not its due time at +1 h.
        assertEquals(now + 2 * HOUR, alarmFor("a").triggerAtTime);
        assertEquals(now + 3 * HOUR, alarmFor("b").triggerAtTime);
        // Without exact permission, b gets the heuristic window.
        assertEquals(ShadowAlarmManager.WINDOW_HEURISTIC, alarmFor("b").getWindowLengthMs());
        assertNull(alarmFor("c"));
        assertNull(alarmFor("d"));
        // e is overdue but catches up, so it is rescheduled at least a second ahead rather than at
        // its past due time.
        assertTrue(alarmFor("e").triggerAtTime >= now + 1000);
        // Dropping c also cancels its notification and removes it from the ringing service's
        // active ids.
        assertNull(shadowOf(notifications).getNotification("c".hashCode()));
        assertFalse(AlarmPlayback.instance.activeIds.contains("c"));

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        sync(item("b", "3", now + HOUR));
        // Once exact alarms are allowed again, a revision change reschedules b with an exact
        // window.
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarmFor("b").getWindowLengthMs());
    }

    @Test public void fireNotifiesAndAdvances() throws Exception {
        long now = System.currentTimeMillis();
        // one and zh are due in half a second. week repeats every 7 days from a start 20 days ago
        // and catches up, and early is an hour away.
        sync(item("one", "1", now + 500), item("zh", "1", now + 500).put("en", false),
                item("week", "1", now - 20 * 24 * HOUR).put("days", 7).put("catchUp", true).put("zone", "Asia/Shanghai"),
                item("early", "1", now + HOUR));
        receive("one", "fire");
        receive("zh", "fire");
        receive("week", "fire");
        receive("early", "fire");
        JSONObject items = ReminderHelper.loadItems(app);
        // A one-shot reminder is marked handled once it fires.
        assertTrue(items.getJSONObject("one").getBoolean("handled"));
        assertEquals("Scheduled reminder", posted("one").extras.getString(Notification.EXTRA_TEXT));
        // With en false the same text comes in the other language.
        assertEquals("按时提醒", posted("zh").extras.getString(Notification.EXTRA_TEXT));
        long next = items.getJSONObject("week").getLong("next");
        // week advances by whole weeks from its first due time to the first occurrence after now.
        // Twenty days ago plus three weeks is one day ahead.
        assertEquals(0, (next - (now - 20 * 24 * HOUR)) % (7 * 24 * HOUR));
        assertTrue(next > now && next <= now + 7 * 24 * HOUR);
        assertEquals(next, alarmFor("week").triggerAtTime);
        // A fire intent that arrives an hour before the due time posts nothing and leaves the
        // alarm at +1 h.
        assertNull(posted("early"));
        assertEquals(now + HOUR, alarmFor("early").triggerAtTime);

        // An alarm-mode item hands off to AlarmPlayback instead of posting a notification.
        sync(item("ring", "1", now).put("mode", "alarm").put("catchUp", true));
        receive("ring", "fire");
        assertEquals(AlarmPlayback.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(posted("ring"));
    }

    @Test public void snoozeAndStopEndRinging() throws Exception {
        long now = System.currentTimeMillis();
        sync(item("s", "1", now + HOUR), item("t", "1", now + HOUR));
        // Both ids ring in the same service, so snoozing s must leave t ringing.
        ring("s");
        ring("t");
        // Snoozing s removes it from the active ids, cancels its notification and stores a snooze
        // about ten minutes ahead.
        receive("s", "snooze");
        assertFalse(AlarmPlayback.instance.activeIds.contains("s"));
        assertNull(shadowOf(notifications).getNotification("s".hashCode()));
        long snooze = ReminderHelper.loadItems(app).getJSONObject("s").getLong("snooze");
        // Five seconds of tolerance covers the time between this test's clock read and the
        // receiver's.
        assertTrue(Math.abs(snooze - (now + 600_000)) < 5_000);
        assertEquals(snooze, alarmFor("s").triggerAtTime);
        // Stopping t, the last active id, releases the player and stores no snooze.
        receive("t", "stop");
        // The instance may already be gone, so a null instance counts the same as a null player.
        assertNull(AlarmPlayback.instance == null ? null : AlarmPlayback.instance.player);
        assertFalse(ReminderHelper.loadItems(app).getJSONObject("t").has("snooze"));
    }

    @Test public void restoreReschedulesAndRecords() throws Exception {
        long now = System.currentTimeMillis();
        // Stored directly: p is pending and h is already handled, none has no due time and bad is
        // not an object.
        JSONObject items = new JSONObject().put("p", item("p", "1", now + HOUR)).put("h", item("h", "1", now + HOUR).put("handled", true))
                .put("none", new JSONObject().put("title", "x")).put("bad", 5);
        ReminderHelper.saveItems(app, items);
        // A boot intent without an id makes the receiver reschedule from storage.
        receive(null, Intent.ACTION_BOOT_COMPLETED);
        assertNotNull(alarmFor("p"));
        assertNull(alarmFor("h"));
        // The restore writes a JSON record to the reminder_recovery preferences. It counts p as
        // the one scheduled item and one other entry as failed.
        JSONObject record = new JSONObject(app.getSharedPreferences("reminder_recovery", 0).getString("last_restore", ""));
        assertEquals(Intent.ACTION_BOOT_COMPLETED, record.getString("action"));
        assertEquals(1, record.getInt("scheduled"));
        assertEquals(1, record.getInt("failed"));
        assertTrue(record.getBoolean("exact"));
    }

    @Test public void ringingSharesSoundAndTimesOut() throws Exception {
        long now = System.currentTimeMillis();
        sync(item("r", "1", now + HOUR), item("q", "1", now + HOUR));
        ServiceController<AlarmPlayback> controller = ring("r");
        AlarmPlayback service = controller.get();
        // The foreground notification has two actions, Dismiss first, and a full-screen intent
        // that opens AlarmActivity.
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(2, foreground.actions.length);
        assertEquals("Dismiss", foreground.actions[0].title.toString());
        assertEquals(AlarmActivity.class.getName(), shadowOf(foreground.fullScreenIntent).getSavedIntent().getComponent().getClassName());
        // Sound comes from the default notification URI registered in ring, along with vibration
        // and a held wake lock.
        assertEquals(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), shadowOf(service.player).getDataSource());
        assertTrue(shadowOf(service.vibrator).isVibrating());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Object player = service.player;
        // A second start for q reuses the running service and its player, and only grows the
        // active set.
        controller.withIntent(new Intent().putExtra("id", "q")).startCommand(0, 2);
        assertSame(player, service.player);
        assertEquals(2, service.activeIds.size());

        // Five minutes of main-looper time runs the ring timeout. Each active id ends, and r is
        // posted as a notification whose text ends in Not handled. The player and wake lock are
        // then released and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        assertTrue(service.activeIds.isEmpty());
        assertEquals("T r", posted("r").extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted("r").extras.getString(Notification.EXTRA_TEXT).endsWith("Not handled"));
        assertNull(service.player);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // The first broadcast sent is ALARM_CHANGED, the action AlarmActivity reacts to below.
        assertEquals("com.raltabex.app.ALARM_CHANGED", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test public void alarmScreenShowsButtonsAndCloses() throws Exception {
        long now = System.currentTimeMillis();
        sync(item("w", "1", now + HOUR), item("v", "1", now + HOUR).put("en", false));
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class, new Intent().putExtra("id", "w")).setup();
        // The root layout holds the title at index 0, a dismiss button at 1 and the snooze button
        // at 2.
        LinearLayout layout = (LinearLayout) ((android.view.ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("T w", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("Snooze 10 minutes", ((Button) layout.getChildAt(2)).getText().toString());
        // Clicking snooze stores a snooze for w and finishes the screen.
        layout.getChildAt(2).performClick();
        assertTrue(screen.get().isFinishing());
        assertTrue(ReminderHelper.loadItems(app).getJSONObject("w").has("snooze"));

        ring("v");
        AlarmActivity other = Robolectric.buildActivity(AlarmActivity.class, new Intent().putExtra("id", "v")).setup().get();
        LinearLayout otherLayout = (LinearLayout) ((android.view.ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
        // v has en false, so the dismiss label is in the other language.
        assertEquals("关掉", ((Button) otherLayout.getChildAt(1)).getText().toString());
        // ALARM_CHANGED alone does not close the screen while v is still active in the service.
        app.sendBroadcast(new Intent("com.raltabex.app.ALARM_CHANGED").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.isFinishing());
        // Once v is cancelled in the service, the screen finishes after the looper runs.
        AlarmPlayback.instance.cancelAlarms("v");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());

        // Without an id, or with an id not in storage, the screen finishes during setup.
        assertTrue(Robolectric.buildActivity(AlarmActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(AlarmActivity.class, new Intent().putExtra("id", "x")).setup().get().isFinishing());
    }

    @Test public void statesAndDiagnostics() throws Exception {
        long now = System.currentTimeMillis();
        sync(item("a", "7", now + HOUR), item("b", "1", now - HOUR));
        // Each id maps to its own state map. b is overdue without catch-up and has no due entry.
        Map states = ReminderHelper.loadReminderStates(app);
        assertEquals("7", ((Map) states.get("a")).get("revision"));
        assertEquals(now + HOUR, ((Map) states.get("a")).get("due"));
        assertNull(((Map) states.get("b")).get("due"));
        Map diagnostics = ReminderHelper.collectDiagnostics(app);
        assertEquals(Boolean.FALSE, diagnostics.get("ringing"));
        // Exact is TRUE because setUp granted the permission.
        assertEquals(Boolean.TRUE, diagnostics.get("exact"));
        assertTrue(diagnostics.keySet().containsAll(List.of("notifications", "fullScreen", "backgroundRestricted", "samsung", "battery")));
        ring("a");
        // ringing turns TRUE as soon as AlarmPlayback holds an active id.
        assertEquals(Boolean.TRUE, ReminderHelper.collectDiagnostics(app).get("ringing"));
    }

    @Test public void settingsScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[][] cases = {{"exact", Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM}, {"fullScreen", "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"},
                {"notifications", Settings.ACTION_APP_NOTIFICATION_SETTINGS}, {"other", Settings.ACTION_APPLICATION_DETAILS_SETTINGS}};
        // Each key opens its own settings action, and an unknown key falls back to app details.
        for (String[] c : cases) {
            ReminderHelper.openSettingsScreen(activity, c[0]);
            assertEquals(c[1], shadowOf(activity).getNextStartedActivity().getAction());
        }
        ReminderHelper.openSettingsScreen(activity, "sleepingApps");
        // sleepingApps first targets a vendor package.
        assertEquals("com.samsung.android.lool", shadowOf(activity).getNextStartedActivity().getPackage());
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "android";
        info.activityInfo.name = "Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, info);
        // Once unresolvable activity starts fail and app details is made resolvable, sleepingApps
        // falls back to the app details screen.
        shadowOf(app).checkActivities(true);
        ReminderHelper.openSettingsScreen(activity, "sleepingApps");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test public void pickFileCopiesOnce() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<Object> results = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override public void onResult(Object result) { results.add(result); }
        };
        Uri uri = Uri.parse("content://picked/doc");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("hello".getBytes()));
        File target = File.createTempFile("pick", ".txt");
        activity.pendingRequest = new KeyValue(target, callback);
        // The same result is delivered twice, but only the first finds a pending request. So the
        // file is copied once and the callback gets a single TRUE.
        activity.onActivityResult(22853, -1, new Intent().setData(uri));
        activity.onActivityResult(22853, -1, new Intent().setData(uri));
        // The copy finishes off the main thread. The loop polls up to 500 times at 10 ms and idles
        // the main looper so the posted callback runs.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(Boolean.TRUE), results);
        assertEquals("hello", new String(Files.readAllBytes(target.toPath())));
        activity.pendingRequest = new KeyValue(target, callback);
        // A cancelled result with no data reports FALSE without waiting.
        activity.onActivityResult(22853, 0, null);
        assertEquals(List.of(Boolean.TRUE, Boolean.FALSE), results);

        Intent intent = new Intent().putExtra("medicationReminder", "m1");
        // A new intent replaces the activity's intent, so later reads see its extras.
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
    }

    @Test public void trustedExtrasOnlyFromOwnApp() {
        Intent intent = new Intent(app, MainActivity.class).putExtra("medicationReminder", "m1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Exported and launched from another uid (Robolectric's launcher reports uid 0).
        assertNull(ReminderHelper.trustedStringExtra(activity, "medicationReminder"));
        // Marks the activity as not exported in the package manager, after which the extra is
        // accepted.
        ActivityInfo info = activity.getPackageManager().resolveActivity(intent, 0).activityInfo;
        info.exported = false;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        assertEquals("m1", ReminderHelper.trustedStringExtra(activity, "medicationReminder"));
    }

    @Test public void apiThirtyFourCalls() {
        // Both helpers wrap API 34 calls. workScheduler returns a scheduler for the namespace
        // checked here.
        JobScheduler scheduler = ReminderHelper.workScheduler(app.getSystemService(JobScheduler.class));
        assertEquals("androidx.work.systemjobscheduler", scheduler.getNamespace());
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setShareIdentityEnabled(true);
        // Turns share identity off on options that had it on.
        ReminderHelper.disableShareIdentity(options);
        assertFalse(options.isShareIdentityEnabled());
    }
}
