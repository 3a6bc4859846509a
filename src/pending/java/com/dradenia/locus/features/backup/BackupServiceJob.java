/*
 * Runs an automatic backup as a scheduled Android job. onStartJob checks readiness, shows a
 * "running" notification and hands the work to a new thread. That thread either stops early if the
 * job was canceled, or performs the backup and, when a backup profile exists, queues a follow-up
 * task and starts the task job. Every path ends in finishJob, which clears the shared running
 * flag, reports the job finished to the system and asks BackupUtils to reschedule in a mode chosen
 * by the outcome. The hash of TAG is the one notification id used to show, replace and cancel the
 * status notification.
 */
package com.dradenia.locus.features.backup;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;

import com.dradenia.locus.core.MainApplication;
import com.dradenia.locus.core.R;
import com.dradenia.locus.features.tasksQueue.TasksServiceJob;

import java.util.ArrayList;
import java.util.List;

import o.AppInitializer;
import o.BackupProfile;
import o.BackupResult;
import o.BackupUtils;
import o.BaseTask;
import o.ChannelProvider;
import o.Logger;
import o.NotificationHelper;
import o.Task;
import o.TaskFactory;
import o.TaskManager;
import o.StringResolver;

public final class BackupServiceJob extends JobService {

    /**
     * Static so callers can ask through Companion whether a backup job is in progress; it is set
     * in onStartJob and cleared only in finishJob.
     */
    private static boolean isRunning;

    public static final class Companion {
        public final boolean isRunning() {
            return BackupServiceJob.isRunning;
        }

        private Companion() {
        }
    }


    private final String TAG = "BackupServiceJob";
    public static final Companion Companion = new Companion();
    /**
     * Set by onStopJob and checked once on the worker thread before the backup starts, so a stop
     * that arrives during performBackupStep2 does not interrupt it.
     */
    private boolean canceled;

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.d(TAG, "onStartJob(" + params + ')');
        AppInitializer.initialize(this);
        this.canceled = false;
        isRunning = true;
        performBackupStep1(params);
        // Returning true tells the system the work continues asynchronously, and the job stays
        // active until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Logger.d(TAG, "onStopJob(" + params + ')');
        this.canceled = true;
        // Returning false asks the system not to retry; rescheduling is left to finishJob through
        // BackupUtils.
        return false;
    }

    private final void finishJob(JobParameters params, BackupUtils.RescheduleTask reschedule) {
        isRunning = false;
        // Passing false turns off the system's own retry, so the reschedule mode given below is
        // what sets the next run.
        jobFinished(params, false);
        BackupUtils.reschedule(this, reschedule);
    }

    private final void performBackupStep1(JobParameters params) {
        // When not ready, the job ends at once with SET_AGAIN and no notification is shown.
        if (!BackupUtils.isReady()) {
            finishJob(params, BackupUtils.RescheduleTask.SET_AGAIN);
            return;
        }
        NotificationHelper.Companion notifier = NotificationHelper.INSTANCE;
        Context context = getApplicationContext();
        int notificationId = TAG.hashCode();
        String channelId = ChannelProvider.INSTANCE.getChannelId();
        CharSequence text = MainApplication.getAppName(true) + " - " + StringResolver.getS(R.string.automatic_backup);
        String s = StringResolver.getS(R.string.running);
        NotificationHelper.Companion.show$default(notifier, context, notificationId, channelId, text, s, R.drawable.ic_notify_backup_manager, 0, null, null, null, 960, null);
        final JobParameters jobParameters = params;
        // The backup runs on its own thread because JobService callbacks such as onStartJob are
        // called on the main thread.
        new Thread(new Runnable() {

            public final void run() {
                if (BackupServiceJob.this.canceled) {
                    BackupServiceJob.this.finishJob(jobParameters, BackupUtils.RescheduleTask.SET_AGAIN);
                    NotificationHelper.INSTANCE.cancel(BackupServiceJob.this, BackupServiceJob.this.TAG.hashCode());
                    return;
                }
                BackupServiceJob.this.performBackupStep2(jobParameters);
            }
        }).start();
    }

    private final void performBackupStep2(JobParameters params) {
        boolean success = false;
        try {
            BackupResult backupResult = BackupUtils.performBackup(this);
            // A null result counts as a failure: success stays false and the finally block takes
            // the FAILED_TRY_AGAIN path.
            if (backupResult != null) {
                Logger.d(this.TAG, "performAutoBackup(" + params + "), task done successfully");
                success = true;
                BackupProfile bProfile = BackupUtils.getProfile();
                // Without a profile the backup still counts as successful; only the follow-up task
                // is skipped.
                if (bProfile != null) {
                    ArrayList<BackupResult> results = new ArrayList<>();
                    results.add(backupResult);
                    // The single result is passed as a one-element list, with the backup profile
                    // and the "backup" type.
                    Task task = TaskFactory.create(StringResolver.getS(R.string.automatic_backup), (List) results, bProfile, "backup");
                    task.prepare();
                    TaskManager.getInstance().addTask((BaseTask) task, false);
                    TasksServiceJob.Companion.start();
                }
            }
        } catch (Exception e) {
            Logger.e(this.TAG, "performAutoBackup(" + params + ')', (Throwable) e);
            // any exception marks the whole run as failed
            success = false;
        } finally {
            // Runs after both a normal return and an exception, so each run that reaches step 2
            // ends in exactly one finishJob call.
            if (success) {
                finishJob(params, BackupUtils.RescheduleTask.SUCCESS_SET_NEXT);
                NotificationHelper.INSTANCE.cancel(this, this.TAG.hashCode());
            } else {
                // The failure notice reuses the same notification id, so it replaces the "running"
                // notification instead of adding a second one.
                finishJob(params, BackupUtils.RescheduleTask.FAILED_TRY_AGAIN);
                NotificationHelper.Companion notifier = NotificationHelper.INSTANCE;
                Context context = this;
                int notificationId = this.TAG.hashCode();
                String channelId = ChannelProvider.INSTANCE.getChannelId();
                CharSequence text = MainApplication.getAppName(true) + " - " + StringResolver.getS(R.string.automatic_backup);
                String s = StringResolver.getS(R.string.process_unsuccessful);
                NotificationHelper.Companion.show$default(notifier, context, notificationId, channelId, text, s, R.drawable.ic_notify_backup_manager, 0, null, null, null, 960, null);
            }
        }
    }
}
