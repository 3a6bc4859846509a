/*
 * Static helpers for the automatic backup feature: cached composable lambdas, the status
 * notification, persisted start and success timestamps, a per-handler enabled lookup, periodic
 * worker scheduling, and opening the content dialog or starting a restore. Scheduling reads
 * BackupUtils.autoBackupEnabled and autoBackupRepeatDays when it is called, so the queued work
 * reflects those values as of the last setupWorker2 call. The notification and the restore both go
 * through action ID 10031: the first as an action URL, the second by direct lookup in
 * ActionRegistry2.
 */
package app.backup4;

import android.app.job.JobScheduler;
import android.os.Bundle;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.backup.BackupFile;
import com.dradenia.locus.features.backup.BackupServiceWorker;

import app.action5.SyncCallbackHandler;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.backup5.BackupHandler;
import app.linkactions.ActionLinks;
import app.locus.background.PaidStorage;
import androidx.work.WorkManager;
import app.compose.theme.ComposeScreenLambda;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.dialog.BaseDrawerActivity;
import app.file.StorageFile;
import app.geocaching2.GeocachingUtils;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.menu.ui.MenuContent;
import kotlin.ranges.RangesKt;
import app.work.WorkHelper;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;

import androidx.work.impl.model.WorkSpec;

import notifications.AppNotification;
import notifications.NotificationSource;
import notifications.NotificationPriority;
import notifications.NotificationType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import weltatra.android.locus.R;

public abstract class BackupHelper {
    public static final androidx.compose.runtime.internal.ComposableLambda backupIntervalCache;
    public static final androidx.compose.runtime.internal.ComposableLambda backupStartCache;
    public static final androidx.compose.runtime.internal.ComposableLambda backupSuccessCache;

    static {
        // Each lambda is built once at class load from its content and a fixed key, so every
        // reader shares the same instance.
        MenuContent menuContent = new MenuContent(12);
        backupIntervalCache = app.persistent3.ComposableLambdaFactory.instance(menuContent, false, 761345327);
        ComposeScreenLambda composeScreenLambda = new ComposeScreenLambda(19, (byte) 0);
        backupStartCache = app.persistent3.ComposableLambdaFactory.instance(composeScreenLambda, false, 1600302128);
        ComposeScreenLambda composeScreenLambda2 = new ComposeScreenLambda(20, (byte) 0);
        backupSuccessCache = app.persistent3.ComposableLambdaFactory.instance(composeScreenLambda2, false, 1702389358);
    }

    public static AppNotification createNotification(String text) {
        String string = ResourceUtils.getStringRes(R.string.automatic_backup);
        string.getClass();
        BitmapHelper bitmapHelper = BitmapHelper.INSTANCE;
        Integer valueOf = Integer.valueOf((int) R.drawable.ic_backup_store);
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        // valueOf is never null here, so the backup store drawable is always chosen and the -1
        // above is overwritten.
        iconBuilder.iconRes = valueOf != null ? valueOf.intValue() : R.drawable.var_empty;
        iconBuilder.options = DefaultOptions.DEFAULT_OPTIONS;
        // The icon reaches the message as PNG bytes, not as a resource id.
        byte[] bytes = BitmapHelper.getBitmapAsPngBytes(iconBuilder.build());
        // Tapping the notification targets action 10031, the same action that startRestore2 looks
        // up.
        String actionUrl = ActionLinks.buildActionUrl(null, 10031L);
        return SyncCallbackHandler.buildMessage(string, text, bytes, "channel_services", NotificationPriority.NORMAL, NotificationSource.SYSTEM, NotificationType.INFO, actionUrl, null, null, 65032);
    }

    /**
     * Each call builds a new PrefLong over the same key and store, so all instances share one
     * persisted value, which reads 0 until something is stored.
     */
    public static PrefLong getLastStartPref() {
        return new PrefLong("KEY_L_BACKUP_SERVICE_LAST_START", 0L, PaidStorage.prim);
    }

    public static PrefLong getLastSuccessPref() {
        return new PrefLong("KEY_L_BACKUP_SERVICE_LAST_SUCCESS", 0L, PaidStorage.prim);
    }

    /**
     * Returns the enabled flag of the first state whose itemId equals the handler's
     * getRequiredSpace() value, and z if none matches. Example: with list [(4,true),(7,false)] and
     * getRequiredSpace() 7, the result is false; with 9, nothing matches and z is returned. A null
     * handler or list throws at the getClass checks.
     */
    public static final boolean isItemEnabled(BackupHandler backupHandler, List list, boolean z) {
        Object obj;
        backupHandler.getClass();
        list.getClass();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            BackupItemState backupItemState = (BackupItemState) obj;
            if (backupItemState.itemId == backupHandler.getRequiredSpace()) {
                break;
            }
        }
        BackupItemState backupItemState2 = (BackupItemState) obj;
        return backupItemState2 != null ? backupItemState2.enabled : z;
    }

    public static boolean isItemEnabledOrDefault(BackupHandler backupHandler, List list) {
        // isAvailable() is the fallback, so a handler with no saved state counts as enabled only
        // when it is available.
        return isItemEnabled(backupHandler, list, backupHandler.isAvailable());
    }

    public static void setupWorker2(androidx.work.ExistingPeriodicWorkPolicy existingWorkPolicy) {
        existingWorkPolicy.getClass();
        LogCategory logCategory = LogCategory.CORE;
        // Debug output is written only when CORE's minimum level priority is 3 or lower. A null
        // logger instance falls back to LoggerDefault.
        if (logCategory.minLevel.priority <= 3) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.debug(Logger.buildTag(logCategory, null), "setupWorker(" + existingWorkPolicy + ")", null);
        }
        PrefBoolean autoBackupEnabled = BackupUtils.autoBackupEnabled;
        // cancel the previously scheduled job and work
        Object systemService = AppContextHolder.getApp().getSystemService("jobscheduler");
        JobScheduler jobScheduler;
        if (systemService instanceof JobScheduler) {
            jobScheduler = (JobScheduler) systemService;
        } else {
            jobScheduler = null;
        }
        // Job 1 and the unique work backupData are cancelled on every call, whatever the enabled
        // setting, leaving backupData2 as the only schedule that can remain.
        if (jobScheduler != null) {
            jobScheduler.cancel(1);
        }
        String oldWorkName = (new String[]{"backupData"})[0];
        oldWorkName.getClass();
        WorkManager photoStore = WorkManager.getInstance(AppContextHolder.getApp());
        photoStore.getClass();
        photoStore.cancelUniqueWork(oldWorkName);
        // When auto backup is off, the current periodic work is cancelled as well and nothing new
        // is enqueued.
        if (!((Boolean) BackupUtils.autoBackupEnabled.getValue()).booleanValue()) {
            WorkManager photoStore2 = WorkManager.getInstance(AppContextHolder.getApp());
            photoStore2.getClass();
            photoStore2.cancelUniqueWork("backupData2");
            return;
        }
        androidx.work.impl.utils.NetworkRequestCompat networkRequest = new androidx.work.impl.utils.NetworkRequestCompat(null);
        NetworkType networkType = NetworkType.NOT_REQUIRED;
        Set triggers = kotlin.collections.CollectionsKt.toSet(new LinkedHashSet<>());
        // No network type is required and no content-URI triggers are set (empty set, -1 delays).
        // The two true flags add device conditions the work waits for.
        Constraints constraints = new Constraints(networkRequest, networkType, false, false, true, true, -1L, -1L, triggers);
        // The period is autoBackupRepeatDays days, and the first run waits at least 10 minutes
        // after enqueueing.
        androidx.work.PeriodicWorkRequest.Builder periodicWorkBuilder = (androidx.work.PeriodicWorkRequest.Builder) new androidx.work.PeriodicWorkRequest.Builder(BackupServiceWorker.class, ((Number) BackupUtils.autoBackupRepeatDays.getValue()).intValue(), TimeUnit.DAYS)
                .setInitialDelay(10L, TimeUnit.MINUTES);
        BackoffPolicy backoffPolicy = BackoffPolicy.LINEAR;
        TimeUnit.HOURS.getClass();
        periodicWorkBuilder.setBackoffCriteriaSet$work_runtime_release(true);
        WorkSpec workSpec = periodicWorkBuilder.getWorkSpec$work_runtime_release();
        workSpec.backoffPolicy = backoffPolicy;
        String str = androidx.work.Logger.tagWithPrefix("WorkSpec");
        // Backoff is linear with 3600000 ms, one hour. Clamping to 10000..18000000 ms (10 s to 5
        // h) leaves it at one hour.
        workSpec.backoffDelayDuration = RangesKt.coerceIn(3600000L, 10000L, 18000000L);
        periodicWorkBuilder.getWorkSpec$work_runtime_release().constraints = constraints;
        // Enqueued under the unique name backupData2, so the policy passed in decides whether an
        // existing schedule is kept or replaced.
        WorkHelper.enqueueUniqueWork("backupData2", periodicWorkBuilder, existingWorkPolicy);
    }

    /**
     * Joins the file keys with semicolons and hands them, with the subdirectory, to a
     * BackupContentDialog shown under DIALOG_TAG_BACKUP_CONTENT. For example, keys a and b give
     * a;b, and an empty list gives an empty string.
     */
    public static void showContentDialog(BaseDrawerActivity baseDrawerActivity, ArrayList arrayList, String str) {
        baseDrawerActivity.getClass();
        BackupContentDialog backupContentDialog = new BackupContentDialog();
        Bundle bundle = new Bundle();
        Iterator it = arrayList.iterator();
        String str2 = "";
        while (it.hasNext()) {
            StorageFile storageFile = (StorageFile)it.next();
            // A separator goes before every key except the first. If the first key is empty, str2
            // stays empty, so the next key gets no separator.
            if (str2.length() > 0) {
                str2 = str2 + ";";
            }
            String key = storageFile.getKey();
            str2 = str2 + key;
        }
        bundle.putString("files", str2);
        bundle.putString("subDirectory", str);
        backupContentDialog.setArguments(bundle);
        GeocachingUtils.showFragment(baseDrawerActivity, backupContentDialog, "DIALOG_TAG_BACKUP_CONTENT");
    }

    public static void startRestore2(BaseDrawerActivity activityContext, BackupFile backupFile) {
        // Both arguments must be non-null. Otherwise nothing runs and an error is logged when
        // CORE's threshold priority is 6 or lower.
        if (activityContext != null && backupFile != null) {
            Object obj = ActionRegistry2.LOCK;
            ActionItem action = ActionRegistry2.getAction(10031L);
            // If action 10031 is not registered, the restore does nothing.
            if (action != null) {
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity)activityContext;
                ActionSource actionSource = ActionSource.UNTRACKABLE;
                Bundle bundle = new Bundle();
                // The backup file travels serialized under backupFile in the action's bundle.
                bundle.putByteArray("backupFile", backupFile.getAsBytes());
                ActionItem.performAction(action, baseDrawerActivity, null, actionSource, bundle, 2);
                return;
            }
            return;
        }
        LogCategory logCategory = LogCategory.CORE;
        if (logCategory.minLevel.priority <= 6) {
            ILogger iLogger = Logger.instance;
            if (iLogger == null) {
                iLogger = LoggerDefault.INSTANCE;
            }
            iLogger.error(Logger.buildTag(logCategory, null), "startRestore(" + activityContext + ", " + backupFile + "), invalid parameters", null);
        }
    }
}
