package com.dradenia.locus.features.globalService;

import sync.SyncWorker;

import android.app.Service;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.ThreadMode;

import app.service.BaseForegroundService;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.feedback.NotificationHelper;

import events.ServiceEvent;

import app.context.ResourceUtils;

import app.util15.MapUtils;

import globalservice.worker.Worker;
import globalservice.worker.WorkerRegistry;

/**
 * Global service which aggregates the registered {@link Worker workers}
 * into a single Android foreground service.
 * <p>
 * The worker with the highest priority is the primary one; its
 * notification is used as the foreground notification of the service.
 * Every other worker, except {@link SyncWorker sync workers}, gets its
 * own notification slot, rendered in {@link #fanOutSecondaries()}.
 *
 * @see WorkerRegistry
 */
public final class GlobalService extends BaseForegroundService {

    /**
     * Running state of the service.
     */
    public static boolean running = false;

    /**
     * Primary worker whose notification doubles as the Android
     * foreground notification. Set by {@link #createNotification()}.
     */
    public Worker primaryWorker;

    /** Cached per-worker notifications, reused across fan-out cycles. */
    public final LinkedHashMap<Integer, NotificationCompat.Builder> notificationsById =
            new LinkedHashMap<>();

    /**
     * Work ids notified in the most recent fan-out. Used to diff against
     * the next cycle so slots of no longer rendered workers get cancelled.
     */
    public final LinkedHashSet<Integer> activeIds =
            new LinkedHashSet<>();

    @Override
    public final boolean requiresForeground() {
        return true;
    }

    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder notification) {
        Worker worker = primaryWorker;
        if (worker != null) {
            worker.fillNotification(notification);
        }
    }

    @Override
    public final int getServiceId() {
        Worker worker = primaryWorker;
        // 110 is the service notification id used while no worker is registered.
        return worker != null ? worker.getNotificationId() : 110;
    }

    @Override
    public final NotificationCompat.Builder createNotification() {
        // pick the worker with the highest priority
        Worker candidate = null;
        // Ties keep the first registered worker because the comparison is strict. A null candidate
        // accepts any first worker, including one with zero or negative priority.
        int candidatePriority = 0;
        for (Worker worker : WorkerRegistry.getWorkers()) {
            int priority = worker.getPriority().ordinal();
            if (candidate == null || candidatePriority < priority) {
                candidate = worker;
                candidatePriority = priority;
            }
        }
        primaryWorker = candidate;

        // Without a primary worker, the generic services channel is used.
        String workerChannelName = "channel_services";
        if (primaryWorker != null) {
            workerChannelName = primaryWorker.getChannelId();
        }
        String runningName = ResourceUtils.getStringFormat(
                        new Object[]{app.coroutine.AppUtils.getAppName()}, R.string.X_is_running);
        NotificationCompat.Builder workerNot = NotificationHelper.createNotification(
                NotificationHelper.INSTANCE,
                this,
                getServiceId(),
                workerChannelName,
                runningName,
                null,
                null,
                0,
                496);

        // customize if exists worker not
        if (primaryWorker != null) {
            // A primary worker fully customizes the notification; the default "is running" title
            // is set only when no worker exists.
            primaryWorker.updateNotification(workerNot);
            return workerNot;
        }

        // generate default
        workerNot.setContentTitle(
                ResourceUtils.getStringFormat(
                        new Object[]{app.coroutine.AppUtils.getAppName()},
                        R.string.X_is_running));
        return workerNot;
    }

    @Override
    public final boolean isServiceEnabled() {
        LogCategory category = LogCategory.SERVICE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "customOnCreate()", null);
        }

        // mark as started state
        running = true;

        // register to event bus
        EventBus.getDefault().register(this);

        // service supported
        return true;
    }

    @Override
    public final void releaseResources() {
        LogCategory category = LogCategory.SERVICE;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.delegate;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "customOnDestroy()", null);
        }

        // mark as shutdown state
        running = false;

        // unregister from event bus
        EventBus.getDefault().unregister(this);

        // release resources
        NotificationManagerCompat helper = NotificationManagerCompat.from(this);
        // Every slot shown in the last fan-out is cancelled so no secondary notification outlives
        // the service.
        for (Integer id : activeIds) {
            helper.cancel(null, id.intValue());
        }
        activeIds.clear();
        notificationsById.clear();
    }

    @Override
    public final int handleStartIntent(Intent intent) {
        // check if intent exists
        if (intent == null) {
            // there is nothing to do, service should be stopped
            stopSelf();
            // A null intent leaves nothing to do; START_NOT_STICKY keeps the system from
            // restarting the service afterwards.
            return Service.START_NOT_STICKY;
        }

        // re-resolve the primary worker and re-render the secondary notifications
        refreshPrimaryWorker();
        fanOutSecondaries();
        return Service.START_NOT_STICKY;
    }

    // METHODS

    /**
     * Render the notification of every registered non-primary, non-sync
     * worker into its own slot. Slots are reused across calls via
     * {@link #notificationsById}. Work ids that came up in the previous
     * fan-out but were not rendered now are cancelled, as is the slot of
     * the primary worker.
     */
    public final void fanOutSecondaries() {
        Worker primary = primaryWorker;
        List<Worker> toRender = new ArrayList<>();
        for (Worker worker : WorkerRegistry.getWorkers()) {
            // skip the primary worker and sync workers
            if (worker != primary && !(worker instanceof SyncWorker)) {
                toRender.add(worker);
            }
        }

        NotificationManagerCompat helper = NotificationManagerCompat.from(this);
        Collection<Integer> renderedIds = new LinkedHashSet<>();

        // With notifications disabled nothing is rendered, so renderedIds stays empty and every
        // previously active slot is cancelled below.
        if (helper.areNotificationsEnabled()) {
            for (Worker worker : toRender) {
                try {
                    // clear the cancelled flag and drop the cached
                    // notification of a cancelled worker
                    boolean cancelled = worker.cancelled;
                    // The cancelled flag is consumed here. A cancelled worker loses its cached
                    // notification and gets a fresh one built below.
                    worker.cancelled = false;
                    if (cancelled) {
                        notificationsById.remove(worker.getWorkId());
                    }

                    // reuse the slot when possible
                    NotificationCompat.Builder notification = notificationsById.get(worker.getWorkId());
                    if (notification == null) {
                        notification = NotificationHelper.createNotification(
                                NotificationHelper.INSTANCE,
                                this,
                                worker.getWorkId(),
                                worker.getChannelId(),
                                null,
                                null,
                                null,
                                0,
                                504);

                        // updateNotification runs only when a slot is created, while
                        // fillNotification runs on every cycle to refresh content.
                        worker.updateNotification(notification);
                        notificationsById.put(worker.getWorkId(), notification);
                    }

                    worker.fillNotification(notification);
                    helper.notify(null, worker.getWorkId(), notification.build());
                    renderedIds.add(worker.getWorkId());
                } catch (Exception e) {
                    // isolate per-worker failures so a single broken
                    // worker cannot stop the rest of the fan-out
                    notificationsById.remove(worker.getWorkId());
                    // The failing worker's cached notification was dropped, so the next cycle
                    // rebuilds it. Its id is not added to renderedIds, so its old slot is
                    // cancelled below.
                    LogCategory category = LogCategory.SERVICE;
                    if (category.minLevel.priority <= 6) {
                        ILogger logger = Logger.delegate;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.error(Logger.createTag(category, null),
                                "fanOutSecondaries(), worker=" + worker.getClass().getSimpleName() + " failed", e);
                    }
                }
            }
        }

        // dismiss slots that were active last cycle but are no longer
        // in the active set
        for (Object value : CollectionsKt.minus(activeIds, renderedIds)) {
            int id = ((Number) value).intValue();
            helper.cancel(null, id);
            notificationsById.remove(id);
        }

        // dismiss the primary worker's own slot
        if (primary != null) {
            // The primary's content is shown by the foreground notification, so its own slot is
            // removed. This also covers a worker that was just promoted to primary.
            helper.cancel(null, primary.getWorkId());
            notificationsById.remove(primary.getWorkId());
        }

        // activeIds may be cleared only after the diff loop above has read it.
        activeIds.clear();
        CollectionsKt.addAll(activeIds, renderedIds);
    }

    /**
     * Re-resolve the worker with the highest priority. If it is the
     * already rendered primary worker and it was not cancelled, only the
     * foreground notification is refreshed; otherwise the notification is
     * rebuilt first.
     */
    public final void refreshPrimaryWorker() {
        Worker candidate = null;
        int candidatePriority = 0;
        for (Worker worker : WorkerRegistry.getWorkers()) {
            int priority = worker.getPriority().ordinal();
            if (candidate == null || candidatePriority < priority) {
                candidate = worker;
                candidatePriority = priority;
            }
        }
        // A cancelled primary forces the foreground notification to be rebuilt even when the same
        // worker stays primary.
        boolean primaryCancelled = false;
        if (candidate != null) {
            // read and reset the cancelled flag
            primaryCancelled = candidate.cancelled;
            candidate.cancelled = false;
        }

        // fast path: same primary we've already rendered, still live
        if (candidate == primaryWorker && notification != null && !primaryCancelled) {
            // refresh content
            refreshNotification();
            return;
        }

        // recreate the foreground notification
        this.notification = createNotification();
        // createNotification also reassigns primaryWorker, which the next fast-path check compares
        // against.
        refreshNotification();
    }

    // EVENTS

    /**
     * Service event. Recheck primary worker and re-render the
     * secondary notifications.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(ServiceEvent event) {
        // The primary goes first so the fan-out excludes the current primary.
        refreshPrimaryWorker();
        fanOutSecondaries();
    }
}
