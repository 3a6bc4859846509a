/*
 * Runs BackupWorker on a new thread as a started service, while a partial wake lock keeps the CPU
 * awake. isForegroundEnabled sets the static running flag and acquires the lock;
 * resetNotificationConfig clears the flag and releases it. A null intent, as the system delivers
 * on a sticky restart, stops the foreground state without starting any work.
 */
package com.dradenia.locus.features.backup;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.MainApplication;
import weltatra.android.locus.core.services.CustomService;

public class BackupService extends CustomService {

    /**
     * Static, so isRunning can answer without a service instance.
     */
    private static boolean running;

    public static void start(Context ctx) {
        ctx.startService(new Intent(ctx, BackupService.class));
    }

    public static boolean isRunning() {
        return running;
    }

    private Thread workerThread;
    /** Wakelock for this service. */
    private PowerManager.WakeLock wakeLock;

    @Override
    public final int getNotificationId() {
        return 1;
    }

    @Override
    public final boolean isForegroundEnabled() {
        running = true;

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        wakeLock.acquire();
        return true;
    }

    @Override
    public final int getNotificationIcon() {
        return R.drawable.ic_backup_default;
    }

    @Override
    public final int handleStartCommand(Intent intent) {
        if (intent == null) {
            stopForegroundCompat2();
            return START_NOT_STICKY;
        } else {
            // Each non-null intent starts a fresh worker thread and replaces the stored reference.
            workerThread = new Thread(new BackupWorker(this));
            workerThread.start();
            return START_STICKY;
        }
    }

    @Override
    public final void resetNotificationConfig() {
        running = false;

        if (this.wakeLock != null) {
            this.wakeLock.release();
        }
        this.workerThread = null;
    }

    @Override
    public final boolean isRunningAsService() {
        return true;
    }

    @Override
    public final String getTicker() {
        return getString(R.string.automatic_backup);
    }

    @Override
    public final String getContentTitle() {
        return getString(R.string.automatic_backup);
    }

    @Override
    public final String getContentText() {
        return MainApplication.getAppName2() + " - " + getString(R.string.working);
    }
}
