/*
 * Keeps reminder alarms in step with a JSON list from the caller and builds their notifications.
 * syncReminders merges incoming items with the copy stored in shared preferences, cleans up
 * alarms, notifications and playback for changed or removed ids, saves the merged map, then arms
 * one alarm per id through scheduleAlarm. Alarm, dismiss and snooze actions all go through
 * broadcast PendingIntents from reminderPendingIntent, so cancelling works only when id and action
 * match. Other helpers report permission state, open system settings pages and check who launched
 * an activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.raltabex.app.AlarmActivity;
import com.raltabex.app.AlarmPlayback;
import com.raltabex.app.MainActivity;
import com.raltabex.app.ReminderReceiver;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReminderHelper {
	/**
	 * Request code is always 0, so the data URI is what keeps intents for different ids and
	 * actions apart: id a1 with action fire gives a URI ending in /a1/fire, distinct from
	 * /a1/snooze. FLAG_UPDATE_CURRENT refreshes the extras of a matching intent instead of
	 * creating a second one.
	 */
	public static PendingIntent reminderPendingIntent(Context context, String id, String action) {
		return PendingIntent.getBroadcast(
				context,
				0,
				new Intent(context, ReminderReceiver.class)
						.setAction(action)
						.setData(Uri.parse("raltabex://reminder/" + id + "/" + action))
						.putExtra("id", id),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
		);
	}

	/**
	 * The alarm channel has sound and vibration switched off, while the reminder channel plays the
	 * default notification sound. Creating a channel id that already exists does not reset its
	 * sound, so calling this on every sync keeps user changes.
	 */
	public static void createNotificationChannels(Context context) {
		final var alarms = new NotificationChannel(
				"raltabex_alarm_v1",
				"Alarms",
				NotificationManager.IMPORTANCE_HIGH
		);
		alarms.setSound(null, null);
		alarms.enableVibration(false);
		context.getSystemService(NotificationManager.class).createNotificationChannel(alarms);

		final var reminders = new NotificationChannel(
				"raltabex_reminder_v2",
				"Reminders",
				NotificationManager.IMPORTANCE_HIGH
		);
		reminders.setSound(
				Settings.System.DEFAULT_NOTIFICATION_URI,
				new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
		);
		context.getSystemService(NotificationManager.class).createNotificationChannel(reminders);
	}

	public static Notification buildNotification(
			Context context,
			String id,
			JSONObject reminder,
			boolean alarm,
			boolean missed
	) {
		final var english = reminder.optBoolean("en");
		// Falls back to English or Chinese text by the en flag, and appends a suffix only when
		// missed. With no body, en true and missed true the text is "Scheduled reminder · Not
		// handled".
		final var content = reminder.optString(
				"body",
				english ? "Scheduled reminder" : "按时提醒"
		) + (missed ? english ? " · Not handled" : " · 未处理" : "");
		// The tap action and the Dismiss button share this stop broadcast.
		final var open = reminderPendingIntent(context, id, "stop");
		final var builder = new Notification.Builder(
				context,
				alarm ? "raltabex_alarm_v1" : "raltabex_reminder_v2"
		)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(reminder.optString("title"))
				.setContentText(content)
				.setStyle(new Notification.BigTextStyle().bigText(content))
				.setCategory(alarm ? Notification.CATEGORY_ALARM : Notification.CATEGORY_REMINDER)
				.setVisibility(Notification.VISIBILITY_PRIVATE)
				.setAutoCancel(true)
				.setContentIntent(open);
		// Only an alarm that is not missed becomes ongoing, gets a full-screen intent and offers
		// dismiss and snooze; a missed alarm stays an ordinary auto-cancelling notification on the
		// alarm channel.
		if (alarm && !missed) {
			final var full = PendingIntent.getActivity(
					context,
					id.hashCode(),
					new Intent(context, AlarmActivity.class).putExtra("id", id),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
			);
			// On API 34 and later a full-screen intent needs user permission; without it the
			// notification still posts, just without the full-screen activity.
			if (Build.VERSION.SDK_INT < 34 || context.getSystemService(
					NotificationManager.class
			).canUseFullScreenIntent()) builder.setFullScreenIntent(full, true);
			builder.setOngoing(true).addAction(
					new Notification.Action.Builder(
							null,
							english ? "Dismiss" : "关掉",
							open
					).build()
			).addAction(
					new Notification.Action.Builder(
							null,
							english ? "Snooze 10 minutes" : "稍后 10 分钟",
							reminderPendingIntent(context, id, "snooze")
					).build()
			);
		}
		if (reminder.optBoolean("recordMedication")) {
			// The request code hashes id plus "record", so it differs from the alarm activity
			// intent that uses id.hashCode() for the same reminder.
			builder.addAction(new Notification.Action.Builder(
					null,
					english ? "Record" : "记一条",
					PendingIntent.getActivity(
							context,
							(id + "record").hashCode(),
							new Intent(context, MainActivity.class)
									.putExtra("medicationReminder", id)
									.addFlags(
											Intent.FLAG_ACTIVITY_SINGLE_TOP
													| Intent.FLAG_ACTIVITY_CLEAR_TOP
									),
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
					)
			).build());
		}
		return builder.build();
	}

	public static void syncReminders(Context context, JSONArray source) throws JSONException {
		createNotificationChannels(context);
		final var previous = loadItems(context);
		final var next = new JSONObject();
		for (int i = 0, count = source.length(); i < count; i++) {
			final var item = source.getJSONObject(i);
			final var id = item.getString("id");
			final var old = previous.optJSONObject(id);
			// Items are compared only by revision string, and an id absent from storage always
			// counts as changed.
			final var changed = old == null || !ByteReader.areEqual(
					old.optString("revision"),
					item.optString("revision")
			);
			if (!changed) {
				// An unchanged item keeps the stored snooze, next and handled fields, so a re-sync
				// does not undo a snooze or re-arm a handled reminder.
				for (final var field : (List<String>) ListUtils.listOf(
						new String[]{"snooze", "next", "handled"}
				)) {
					if (old.has(field)) item.put(field, old.get(field));
				}
			} else {
				// A changed one-off item (days 0) without catchUp whose due time has passed is
				// marked handled. For example, due an hour ago with catchUp false gives handled
				// true, and scheduleAlarm then arms nothing.
				if (!item.optBoolean("catchUp") && item.optInt(
						"days"
				) == 0 && item.optLong("due") <= System.currentTimeMillis()) item.put(
						"handled",
						true
				);
				// Notification id is id.hashCode(), the same number used when cancelling
				// elsewhere, so the old alarm, its notification and its sound are all stopped
				// before the new version is stored.
				context.getSystemService(AlarmManager.class).cancel(
						reminderPendingIntent(context, id, "fire")
				);
				context.getSystemService(NotificationManager.class).cancel(id.hashCode());
				PlaybackControl.stop(context, id);
			}
			next.put(id, item);
		}
		// Stored ids missing from the incoming list are removed reminders and get the same
		// cleanup.
		final var existing = previous.keys();
		while (existing.hasNext()) {
			final var id = existing.next();
			if (!next.has(id)) {
				context.getSystemService(AlarmManager.class).cancel(
						reminderPendingIntent(context, id, "fire")
				);
				context.getSystemService(NotificationManager.class).cancel(id.hashCode());
				PlaybackControl.stop(context, id);
			}
		}
		// Saved before scheduling, so the stored items match the alarms about to be armed.
		saveItems(context, next);
		final var keys = next.keys();
		while (keys.hasNext()) {
			final var id = keys.next();
			// Every item is rescheduled, unchanged ones included; the matching PendingIntent
			// replaces any alarm already set for that id.
			scheduleAlarm(context, id, next.getJSONObject(id));
		}
	}

	public static void scheduleAlarm(Context context, String id, JSONObject item) {
		// Trigger time prefers snooze, then next, then due; a value of 0 or less, or a handled
		// item, arms nothing.
		final var at = item.optLong("snooze", item.optLong("next", item.optLong("due")));
		if (at <= 0L || item.optBoolean("handled")) return;
		// Times in the past are moved to one second from now: an at of five minutes ago fires at
		// now plus 1000 ms.
		final var trigger = Math.max(at, System.currentTimeMillis() + 1_000L);
		// If exact alarms are allowed but the call still throws SecurityException, control falls
		// through to the inexact setAndAllowWhileIdle below.
		if (canScheduleExactAlarms(context)) try {
			context.getSystemService(AlarmManager.class).setExactAndAllowWhileIdle(
					AlarmManager.RTC_WAKEUP,
					trigger,
					reminderPendingIntent(context, id, "fire")
			);
			return;
		} catch (final SecurityException ignored) {
		}
		context.getSystemService(AlarmManager.class).setAndAllowWhileIdle(
				AlarmManager.RTC_WAKEUP,
				trigger,
				reminderPendingIntent(context, id, "fire")
		);
	}

	/**
	 * A missing preference yields "{}", an empty map; stored text that is not valid JSON is
	 * rethrown unchecked through sneakyThrow.
	 */
	public static JSONObject loadItems(Context context) {
		try {
			return new JSONObject(
					Objects.requireNonNull(
							context.getSharedPreferences("reminder_alarms", Context.MODE_PRIVATE).getString(
									"items",
									"{}"
							)
					)
			);
		} catch (final JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public static void saveItems(Context context, JSONObject value) {
		// commit writes synchronously, so the data is on disk before the caller goes on to
		// schedule alarms.
		context.getSharedPreferences("reminder_alarms", Context.MODE_PRIVATE).edit().putString(
				"items",
				value.toString()
		).commit();
	}

	public static LinkedHashMap loadReminderStates(Context context)
			throws JSONException {
		// Gives each id its revision and its effective due time, using the same snooze, next, due
		// order as scheduleAlarm, with due null once handled.
		final var source = loadItems(context);
		final var result = new LinkedHashMap<String, Object>();
		final var keys = source.keys();
		while (keys.hasNext()) {
			final var id = keys.next();
			final var item = source.getJSONObject(id);
			final var handled = item.optBoolean("handled");
			result.put(id, MapUtils.mapOf(
					new KeyValue("revision", item.optString("revision")),
					new KeyValue("due", handled ? null : item.optLong("snooze", item.optLong("next", item.optLong("due"))))
			));
		}
		return result;
	}

	public static void snoozeReminder(Context context, String id, boolean snoozed) {
		try {
			// Playback and the notification are stopped even when the id is not in storage.
			PlaybackControl.stop(context, id);
			context.getSystemService(NotificationManager.class).cancel(id.hashCode());
			final var source = loadItems(context);
			final var item = source.optJSONObject(id);
			if (item == null) return;
			// The item is a reference inside source, so these puts are saved with it. Snoozing at
			// 12:00 sets 12:10 and clears handled; with snoozed false the stored fields are only
			// rescheduled as they are.
			if (snoozed) item.put("snooze", System.currentTimeMillis() + 10 * 60_000L).put(
					"handled",
					false
			);
			saveItems(context, source);
			scheduleAlarm(context, id, item);
		} catch (final JSONException e) {
			throw sneakyThrow(e);
		}
	}

	public static Map collectDiagnostics(Context context) {
		final var playback = AlarmPlayback.instance;
		// Ringing is true only when a playback instance exists and its active id collection is not
		// empty.
		final Collection active = playback != null ? playback.activeIds : null;
		return MapUtils.mapOf(
				new KeyValue("platform", "android"),
				new KeyValue("ringing", active != null && !active.isEmpty()),
				new KeyValue(
						"notifications",
						context.getSystemService(NotificationManager.class).areNotificationsEnabled()
				),
				new KeyValue("exact", canScheduleExactAlarms(context)),
				new KeyValue(
						"fullScreen",
						Build.VERSION.SDK_INT < 34 || context.getSystemService(
								NotificationManager.class
						).canUseFullScreenIntent()
				),
				new KeyValue(
						"backgroundRestricted",
						context.getSystemService(ActivityManager.class).isBackgroundRestricted()
				),
				new KeyValue("samsung", StringChecks.matches(Build.MANUFACTURER, "samsung")),
				new KeyValue(
						"battery",
						context.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(
								context.getPackageName()
						)
				)
		);
	}

	/**
	 * Below API 31 exact alarms need no grant.
	 */
	public static boolean canScheduleExactAlarms(Context context) {
		return Build.VERSION.SDK_INT < 31 || context.getSystemService(
				AlarmManager.class
		).canScheduleExactAlarms();
	}

	public static void openSettingsScreen(Activity activity, String screen) {
		// Each screen key maps to a settings intent, with some chosen by API level; unknown keys
		// open the app details page.
		final var intent = switch (screen) {
			case "exact" -> Build.VERSION.SDK_INT < 31 ? new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName())
			) : new Intent(
					Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
					Uri.parse("package:" + activity.getPackageName())
			);
			case "fullScreen" -> Build.VERSION.SDK_INT < 34 ? new Intent(
					Settings.ACTION_APP_NOTIFICATION_SETTINGS
			).putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName()) : new Intent(
					"android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT",
					Uri.parse("package:" + activity.getPackageName())
			);
			case "notifications" -> new Intent(
					Settings.ACTION_APP_NOTIFICATION_SETTINGS
			).putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
			// A manufacturer-specific screen; where it does not exist, startActivity throws
			// ActivityNotFoundException and the app details page is opened instead.
			case "sleepingApps" -> new Intent(
					"com.samsung.android.sm.ACTION_OPEN_CHECKABLE_LISTACTIVITY"
			).setPackage("com.samsung.android.lool").putExtra("activity_type", 2);
			default -> new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName())
			);
		};
		try {
			activity.startActivity(intent);
		} catch (final ActivityNotFoundException ignored) {
			activity.startActivity(new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + activity.getPackageName())
			));
		}
	}

	public static JobScheduler workScheduler(JobScheduler scheduler) {
		// Limits the scheduler to the namespace used by WorkManager's system job scheduler.
		return scheduler.forNamespace("androidx.work.systemjobscheduler");
	}

	// True when the activity is not exported or was started by this app itself.
	public static boolean isLaunchedByOwnApp(HostActivity activity) {
		try {
			final var packageManager = activity.getPackageManager();
			final var componentName = activity.getComponentName();
			// A non-exported activity can only be started from inside the app, so it returns true
			// early; lookup failures fall through to the checks below.
			if (packageManager != null && componentName != null
					&& !packageManager.getActivityInfo(componentName, 0).exported) return true;
		} catch (final PackageManager.NameNotFoundException | NullPointerException ignored) {
		}
		// API 34 and later compare the launching uid; older versions rely on getCallingPackage,
		// which is null unless the activity was started for a result, and then return false.
		if (Build.VERSION.SDK_INT >= 34) {
			return activity.getLaunchedFromUid() == android.os.Process.myUid();
		}
		final var callingPackage = activity.getCallingPackage();
		if (callingPackage != null) return callingPackage.equals(activity.getPackageName());
		return false;
	}

	// Reads a string extra only from intents that come from this app.
	public static String trustedStringExtra(HostActivity activity, String name) {
		final var intent = activity.getIntent();
		// Returns null when there is no intent or the launch check fails.
		if (intent != null && isLaunchedByOwnApp(activity)) return intent.getStringExtra(name);
		return null;
	}

	public static void disableShareIdentity(ActivityOptions options) {
		// Keeps the sender's identity from being shared with the activity launched with these
		// options.
		options.setShareIdentityEnabled(false);
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception propagates unchanged;
		// the RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
