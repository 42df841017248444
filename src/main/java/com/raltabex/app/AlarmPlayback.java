/*
 * Runs as a foreground service that rings for one or more alarm ids at once, sharing a single
 * looping sound, one vibration, audio focus and a wake lock. Each started id is recorded in
 * activeIds and gets its own five-minute timeout task posted on the main-thread handler and kept
 * in pendingRunnables. cancelAlarms removes ids, their timeouts and their notifications, and once
 * none are left it stops the service and releases every resource. The static instance points to
 * the running service from the first accepted start until onDestroy.
 */
package com.raltabex.app;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONObject;

import unnamed.AlarmTimeoutTask;
import unnamed.AudioFocusListener;
import unnamed.ListUtils;
import unnamed.ReminderHelper;

import kotlin.collections.CollectionsKt;

public final class AlarmPlayback extends Service {
    /**
     * Set only when a start carries an id with a stored item, and cleared in onDestroy.
     */
    public static AlarmPlayback instance;
    /**
     * Insertion-ordered, and add returns false for an id already ringing, which onStartCommand
     * uses to skip a second timeout and a second setup.
     */
    public final LinkedHashSet<String> activeIds = new LinkedHashSet<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by alarm id so cancelling one alarm removes only that alarm's timeout.
     */
    public final LinkedHashMap<String, Runnable> pendingRunnables = new LinkedHashMap<>();
    public MediaPlayer player;
    public Vibrator vibrator;
    public AudioFocusRequest focusRequest;
    public PowerManager.WakeLock wakeLock;

    public final void cancelAlarms(String id) {
        LinkedHashSet<String> active = this.activeIds;
        // A null id cancels every active alarm.
        Iterator<String> it = (id == null ? ListUtils.toList(active) : CollectionsKt.listOf(id)).iterator();
        while (it.hasNext()) {
            String cancelled = it.next();
            active.remove(cancelled);
            Runnable pending = this.pendingRunnables.remove(cancelled);
            if (pending != null) {
                this.handler.removeCallbacks(pending);
            }
            // Uses the same id.hashCode() number as startForeground and the receiver's notify, so
            // the right notification is removed.
            getSystemService(NotificationManager.class).cancel(cancelled.hashCode());
        }
        // Sent on every cancel, even when alarms remain; AlarmActivity registers for this action.
        sendBroadcast(new Intent("com.raltabex.app.ALARM_CHANGED").setPackage(getPackageName()));
        if (active.isEmpty()) {
            // This also removes the foreground notification.
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
            stopSelf();
            // onDestroy calls releaseResources again, so this method must tolerate running twice.
            releaseResources();
        }
    }

    /**
     * Each resource is checked for null and its field cleared, so a second call finds nulls and
     * does nothing.
     */
    public final void releaseResources() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        this.player = null;
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            vibrator.cancel();
        }
        AudioFocusRequest audioFocusRequest = this.focusRequest;
        if (audioFocusRequest != null) {
            getSystemService(AudioManager.class).abandonAudioFocusRequest(audioFocusRequest);
        }
        this.focusRequest = null;
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            // The timed acquire may already have run out, so the lock is released only if it is
            // still held.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        this.wakeLock = null;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service only handles start requests.
        return null;
    }

    @Override
    public final void onDestroy() {
        // Drops every pending timeout task so none runs against a destroyed service.
        this.handler.removeCallbacksAndMessages(null);
        releaseResources();
        instance = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String id = intent.getStringExtra("id");
            if (id != null) {
                JSONObject item = ReminderHelper.loadItems(this).optJSONObject(id);
                if (item != null) {
                    instance = this;
                    // Called on every accepted start, duplicates included, because a service
                    // started with startForegroundService must call startForeground soon after or
                    // the system stops it.
                    startForeground(id.hashCode(), ReminderHelper.buildNotification(this, id, item, true, false));
                    if (this.activeIds.add(id)) {
                        // Posted for 300000 ms, five minutes after this alarm starts.
                        AlarmTimeoutTask timeoutTask = new AlarmTimeoutTask(this, id, item, 4);
                        this.pendingRunnables.put(id, timeoutTask);
                        this.handler.postDelayed(timeoutTask, 300000L);
                        // A later alarm joins the sound already playing, adds its own timeout and
                        // renews the wake lock to cover it.
                        if (this.player != null) {
                            // Acquiring again restarts the 310000 ms timeout, measured from this
                            // alarm's start.
                            this.wakeLock.acquire(310000L);
                            return START_NOT_STICKY;
                        }
                        // The wake lock is partial. 310000 ms is 10 s longer than the 300000
                        // ms timeout, so the CPU stays awake until the timeout runs. It is not
                        // reference counted, so a renewal moves its timeout and one release ends it.
                        this.wakeLock = getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "raltabex:alarm");
                        this.wakeLock.setReferenceCounted(false);
                        this.wakeLock.acquire(310000L);
                        // The focus gain is transient.
                        AudioAttributes attributes =
                                new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                        .build();
                        this.focusRequest =
                                new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                        .setAudioAttributes(attributes)
                                        .setOnAudioFocusChangeListener(new AudioFocusListener())
                                        .build();
                        // The request's result is not checked, so playback goes ahead even when
                        // focus is denied.
                        getSystemService(AudioManager.class).requestAudioFocus(this.focusRequest);
                        // Stays null if all three sources fail, leaving the alarm with vibration
                        // only.
                        MediaPlayer mediaPlayer = null;
                        // Try each sound source in turn until one starts playing.
                        for (Uri uri : (List<Uri>) ListUtils.listOf(new Uri[]{Settings.System.DEFAULT_ALARM_ALERT_URI,
                                Settings.System.DEFAULT_NOTIFICATION_URI,
                                Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.alarm)})) {
                            MediaPlayer candidate = new MediaPlayer();
                            boolean started = true;
                            try {
                                candidate.setAudioAttributes(attributes);
                                candidate.setDataSource(this, uri);
                                candidate.setLooping(true);
                                // prepare is synchronous, so a bad source fails here, inside the
                                // try, before start.
                                candidate.prepare();
                                candidate.start();
                            } catch (Exception unused) {
                                // Released at once so a failed candidate keeps no native player
                                // resources.
                                candidate.release();
                                started = false;
                            }
                            if (started) {
                                mediaPlayer = candidate;
                                break;
                            }
                        }
                        this.player = mediaPlayer;
                        this.vibrator = getSystemService(Vibrator.class);
                        Vibrator vibrator = this.vibrator;
                        if (vibrator != null) {
                            // The waveform waits 0 ms, vibrates 600 ms and pauses 600 ms, and
                            // repeat index 0 loops it from the start until cancel.
                            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 600, 600}, 0), attributes);
                            return START_NOT_STICKY;
                        }
                        return START_NOT_STICKY;
                    }
                    // Reached for an id already ringing: only the foreground notification was
                    // posted again.
                    return START_NOT_STICKY;
                }
            }
        }
        // Always START_NOT_STICKY: the service is not restarted after being killed.
        return START_NOT_STICKY;
    }
}
