/*
 * Schedules and runs automatic backups through AlarmManager and keeps every setting in the default
 * SharedPreferences. saveSettings stores the schedule and calls scheduleAlarm, which takes the
 * next time from computeNextTrigger and sets a repeating or one-shot alarm. That alarm's broadcast
 * has no action and is handled by the first branch of onReceive. onReceive starts BackupService
 * and records the start time only after it checks that no backup is running, the feature is on,
 * the package extra matches, most of the repeat interval has passed, and no activity is current.
 * After boot, a one-minute alarm with the SET_BACKUP action comes back to onReceive, which runs
 * scheduleAlarm again.
 */
package com.dradenia.locus.features.backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import o.AppLog;
import com.dradenia.locus.features.backup.BackupService;
import app.activity2.BaseActivity;
import o.LocusContext;
import o.LocusRuntime;

/**
 * Class that handle automatic backup of user data
 */
public class AutoBackupAction extends BroadcastReceiver {

    // encoded data for strings built by decodeString()
    private static final byte[] STRING_DATA = {93, 80, 69, 43, -13, 4, 10, -8, 8, 0, -21, 21, 14, -6};
    private static int decodeSeed = 235;

    private static final String TAG = AutoBackupAction.class.getSimpleName();

    private static final String KEY_B_AUTO_BACKUP_ENABLED = "KEY_B_AUTO_BACKUP_ENABLED";
    private static final String KEY_B_AUTO_BACKUP_NOTIFY = "KEY_B_AUTO_BACKUP_NOTIFY";
    // next backup planned day
    private static final String KEY_L_AUTO_BACKUP_TRIGGER_AT = "KEY_L_AUTO_BACKUP_TRIGGER_AT";
    // time when previous backup was started
    private static final String KEY_L_AUTO_BACKUP_TRIGGER_AT_PREVIOUS = "KEY_L_AUTO_BACKUP_TRIGGER_AT_PREVIOUS";
    private static final String KEY_B_AUTO_BACKUP_REPEAT_ENABLED = "KEY_B_AUTO_BACKUP_REPEAT_ENABLED";
    private static final String KEY_I_AUTO_BACKUP_REPEAT_DAYS = "KEY_I_AUTO_BACKUP_REPEAT_DAYS";
    private static final String KEY_I_AUTO_BACKUP_KEEP_BACKUPS = "KEY_I_AUTO_BACKUP_KEEP_BACKUPS";

    /**
     * One day in milliseconds. Multiplied by the stored repeat-day count, it gives both the alarm
     * period and the minimum gap between backups.
     */
    private static final long ONE_DAY = 24L * 60L * 60L * 1000L;

    /**
     * Falls back to the current time when no trigger has been stored yet.
     */
    public static long getTriggerAt(LocusContext ctx) {
        long now = System.currentTimeMillis();
        return PreferenceManager.getDefaultSharedPreferences(ctx).getLong(KEY_L_AUTO_BACKUP_TRIGGER_AT, now);
    }

    public static boolean isNotifyEnabled(ContextWrapper ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_B_AUTO_BACKUP_NOTIFY, false);
    }

    /**
     * Returns the stored trigger unchanged when repeat is off or when the trigger is still in the
     * future. Otherwise it steps the trigger forward by whole repeat periods until it is no longer
     * before now, then commits the new value. For example, a trigger 10 days in the past with a
     * 3-day repeat goes to 7 days ago, then 4, then 1, and ends 2 days ahead.
     */
    public static long computeNextTrigger(Context ctx) {
        long now = System.currentTimeMillis();
        long trigger = PreferenceManager.getDefaultSharedPreferences(ctx).getLong(KEY_L_AUTO_BACKUP_TRIGGER_AT, now);
        long compareWith = System.currentTimeMillis();

        if (!PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, true)) {
            return trigger;
        }

        if (trigger > compareWith)
            return trigger;

        // The loop stops at the first value not below compareWith, and it reads the repeat-day
        // count again on every step.
        while (trigger < compareWith) {
            trigger += ((long) PreferenceManager.getDefaultSharedPreferences(ctx).getInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, 3)) * ONE_DAY;
        }

        // save current settings
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putLong(KEY_L_AUTO_BACKUP_TRIGGER_AT, trigger).commit();

        return trigger;
    }

    public static boolean isRepeatEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, true);
    }

    public static int getRepeatDays(LocusContext ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, 3);
    }

    public static int getKeepBackups(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_I_AUTO_BACKUP_KEEP_BACKUPS, 5);
    }

    /**
     * Handles three cases: a null action (the backup alarm itself), boot completion, and
     * SET_BACKUP. Any other action falls through and does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AppLog.log(TAG, "onReceive, incorrect intent, null");
            return;
        }

        String action = intent.getAction();
        // A null action is the intent built by createPendingIntent, which sets no action.
        if (action == null) {
            // check if BackupService is not already running
            if (BackupService.isRunning()) {
                AppLog.log(TAG, "BackupService is already running!");
                return;
            }

            // check if auto backup is enabled
            boolean autoBackupEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_ENABLED,
                    true);
            if (!autoBackupEnabled) {
                AppLog.log(TAG, "intent triggered, but backup is not enabled");
                return;
            }

            // check if received package name match
            if (!checkPackageName(context, intent)) {
                return;
            }

            // check if there is not recent backup
            long previousBackupAt = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_L_AUTO_BACKUP_TRIGGER_AT_PREVIOUS, 0L);
            // This check applies only when a previous start is recorded and repeat is on. Because
            // saveSettings resets the previous start to 0, the first alarm after settings change
            // is never refused here.
            if (previousBackupAt != 0 && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, true)) {
                // compute minimal wait to next backup...
                long minWait = ((long) PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, 3)) * ONE_DAY;
                // try to backup too early
                if (System.currentTimeMillis() - previousBackupAt < minWait - 4 * 3600 * 1000) {
                    AppLog.log(TAG, "try to backup too early. Previous backup exists");
                    return;
                }
            }

            // check if app is not running
            BaseActivity activity = (BaseActivity) LocusRuntime.currentActivity;
            // Postpones when any activity is current. saveSettings rewrites the trigger to one
            // hour from now with the existing settings, clears the previous start, and
            // reschedules. That future trigger is kept as-is by computeNextTrigger.
            if (activity != null) {
                AppLog.log(TAG, "Locus is already running, try backup an hour later");
                AutoBackupAction.saveSettings(context,
                        System.currentTimeMillis() + 3600 * 1000, // retry after one hour
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_NOTIFY, false),
                        PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, true),
                        PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, 3),
                        PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_I_AUTO_BACKUP_KEEP_BACKUPS, 5)
                );
                return;
            }

            // start backup
            BackupService.start(context);

            // save current settings
            long now = System.currentTimeMillis();
            // Records the start time after the service is started. The too-early check above
            // compares against this value.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_L_AUTO_BACKUP_TRIGGER_AT_PREVIOUS, now).commit();

        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // schedule new alarm after system start
            boolean autoBackupEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_ENABLED,
                    true);
            // Alarms registered with AlarmManager do not survive a reboot. This branch therefore
            // sets a one-shot alarm one minute ahead. It carries the SET_BACKUP action and the
            // package extra, and it re-enters onReceive to rebuild the real schedule.
            if (autoBackupEnabled) {
                // set new alarm
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent broadcastIntent = new Intent(context, AutoBackupAction.class);
                broadcastIntent.setAction("com.dradenia.locus.features.backup.SET_BACKUP");
                // The extra key is built by decodeString with all three arguments equal to one
                // table entry. checkPackageName and createPendingIntent make the same call, so the
                // sender and the receiver use the same key.
                byte key = STRING_DATA[9];
                broadcastIntent.putExtra(decodeString(key, key, key).intern(), context.getPackageName());
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
                alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, pi);
            }
        } else if (action.equals("com.dradenia.locus.features.backup.SET_BACKUP")) {

            // check if received package name match
            if (!checkPackageName(context, intent)) {
                return;
            }


            // SET_BACKUP only rebuilds the alarm from the stored settings; it does not start a
            // backup.
            scheduleAlarm(context);
        }
    }

    /**
     * Check if received package name match
     *
     * @param context current context
     * @param intent  intent that call this receiver
     * @return true when is in order
     */
    private boolean checkPackageName(Context context, Intent intent) {
        byte key = STRING_DATA[9];
        // Fails when the extra is missing or empty, or when it differs from this app's package
        // name.
        String srcPackage = intent.getStringExtra(decodeString(key, key, key).intern());
        if (TextUtils.isEmpty(srcPackage)) {
            AppLog.log(TAG, "empty packageName");
            return false;
        }

        String currentPackage = context.getPackageName();
        if (!currentPackage.equals(srcPackage)) {
            AppLog.log(TAG, "current packageName:" + currentPackage + ", required:" + srcPackage
                    + ", action stopped!");
            return false;
        }

        return true;
    }

    /**
     * Save backup settings and schedule alarm
     *
     * @param context         current context
     * @param triggerAt       time of new trigger
     * @param notify          notify about backup
     * @param repeatEnabled   repeated backup of data
     * @param repeatAfterDays if repeat after is enabled, after how many days
     * @param keepOldBackups  number of backups to keep
     */
    public static void saveSettings(Context context, long triggerAt, boolean notify, boolean repeatEnabled, int repeatAfterDays, int keepOldBackups) {
        // enable if not
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_B_AUTO_BACKUP_ENABLED, true).commit();
        // Each value is committed in its own edit. Enabled is forced to true whatever the caller
        // passes.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_B_AUTO_BACKUP_NOTIFY, notify).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_L_AUTO_BACKUP_TRIGGER_AT, triggerAt).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, repeatEnabled).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, repeatAfterDays).commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(KEY_I_AUTO_BACKUP_KEEP_BACKUPS, keepOldBackups).commit();
        // Clearing the previous start turns off the too-early check in onReceive until the next
        // backup starts and sets it again.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(KEY_L_AUTO_BACKUP_TRIGGER_AT_PREVIOUS, 0L).commit();

        // schedule
        scheduleAlarm(context);
    }

    /**
     * Schedule the alarm
     */
    private static void scheduleAlarm(Context context) {
        // computeNextTrigger may move the stored trigger forward and commit it before the alarm is
        // set.
        long triggerAt = computeNextTrigger(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_B_AUTO_BACKUP_REPEAT_ENABLED, true)) {
            // The int day count multiplied by the long ONE_DAY is computed in long, so long
            // periods do not overflow int.
            long triggerPeriod = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_I_AUTO_BACKUP_REPEAT_DAYS, 3) * ONE_DAY;
            // Both branches build the same PendingIntent, with request code 0 and no action.
            // AlarmManager replaces an earlier alarm with an equal PendingIntent, so rescheduling
            // never stacks alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAt, triggerPeriod,
                    createPendingIntent(context, 0));
        } else {
            // With repeat off, a trigger that is not strictly in the future schedules nothing.
            if (triggerAt > System.currentTimeMillis()) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, createPendingIntent(context, 0));
            }
        }
    }

    public static void disableAutoBackup(LocusContext ctx) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(KEY_B_AUTO_BACKUP_ENABLED, false).commit();

        AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancel runs only
        // when an alarm was registered. An alarm that still fires is stopped by the enabled check
        // in onReceive.
        PendingIntent toCancel = createPendingIntent(ctx, PendingIntent.FLAG_NO_CREATE);
        if (toCancel != null) {
            alarmManager.cancel(toCancel);
        }
    }

    public static boolean isAutoBackupEnabled(LocusContext ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(KEY_B_AUTO_BACKUP_ENABLED, true);
    }

    private static PendingIntent createPendingIntent(Context context, int flags) {
        // PendingIntent matching ignores extras. Lookup and cancellation therefore depend only on
        // this component, the absent action, and request code 0.
        Intent broadcastIntent = new Intent(context, AutoBackupAction.class);
        byte key = STRING_DATA[9];
        broadcastIntent.putExtra(decodeString(key, key, key).intern(), context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, broadcastIntent, flags);
    }

    /**
     * Build a string from the encoded data.
     */
    private static String decodeString(byte startKey, int indexKey, byte lengthKey) {
        byte[] data = STRING_DATA;
        // The start index is indexKey*4+4, the first byte is startKey*3+112, and the length is
        // lengthKey*4+11. Each later byte equals the previous value plus the next table entry
        // minus 2. The table must hold length−1 entries from the start index on, or an
        // ArrayIndexOutOfBoundsException is thrown.
        int index = indexKey * 4 + 4;
        int value = startKey * 3 + 112;
        int length = lengthKey * 4 + 11;
        int pos = -1;
        byte[] result = new byte[length];
        int last = length - 1;
        while (true) {
            pos++;
            result[pos] = (byte) value;
            if (pos == last) {
                // This String constructor sets each char to the high byte (0 here) shifted left by
                // 8, combined with the unsigned low byte. Each byte therefore maps to one char in
                // the 0–255 range.
                return new String(result, 0);
            }
            int next = data[index] + value;
            index++;
            value = next - 2;
        }
    }
}
