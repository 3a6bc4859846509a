/*
 * Worker that collects broadcast receivers for the periodic-update action. It launches a
 * background job in its coroutine scope only when at least one receiver exists and the
 * periodic-updates preference is on; otherwise it logs and removes itself from WorkerRegistry.
 */
package app.periodic;

import app.media.BackgroundJob;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import app.context.IntentHelper;
import app.context.ResourceUtils;

import notifications.NotificationPriority;

import java.util.ArrayList;

import weltatra.android.locus.R;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import globalservice.worker.Worker;
import globalservice.worker.WorkerRegistry;

/**
 * Periodic updates system for other applications.
 */
public final class PeriodicUpdatesSystem extends Worker {

    public static final PeriodicUpdatesSystem INSTANCE = new PeriodicUpdatesSystem();

    /**
     * Shared across starts: each onStart clears it and refills it with the current receivers, and
     * onFinish leaves it as it was.
     */
    public static final ArrayList listeners = new ArrayList<>();

    @Override
    public CharSequence getTitle() {
        // Text shown for this worker, read from resources on every call.
        String title = ResourceUtils.getString(R.string.periodic_updates_running_desc);
        return title;
    }

    @Override
    public NotificationPriority getPriority() {
        return NotificationPriority.NORMAL;
    }

    @Override
    public int getWorkId() {
        // Work id from an integer resource, so it stays fixed across runs.
        return ResourceUtils.getIntRes(R.integer.service_worker_periodic_updates);
    }

    @Override
    public void onStart() {
        // Used whenever Logger.instance is null, so each log call below always has a logger to write to.
        ILogger defaultLogger = LoggerDefault.a;

        // search for all listeners requiring periodic information
        listeners.clear();
        listeners.addAll(IntentHelper.queryBroadcastReceivers(
                "locus.api.android.ACTION_PERIODIC_UPDATE"));

        // start only if:
        //  (a) we have some service registered
        //  (b) if user allow it
        if (listeners.isEmpty() || !(Boolean) Prefs.miscPeriodicUpdates.getValue()) {
            LogCategory category = LogCategory.f;
            // The message is built and written only when the category passes this check.
            if (category.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger != null ? logger : defaultLogger).b(Logger.a(category, null),
                        "prepareSystem(), no service to listen or updates disabled, destroy", null);
            }
            // Removing itself and returning means no job is launched and the worker does not stay
            // registered.
            WorkerRegistry.removeWorker(this);
            return;
        }

        LogCategory category = LogCategory.f;
        if (category.b.a <= 3) {
            ILogger logger = Logger.a;
            (logger != null ? logger : defaultLogger).b(Logger.a(category, null),
                    "prepareSystem(), listeners requiring data: " + listeners, null);
        }
        // Launched in the worker's own scope with default start, after the listeners are already
        // collected, so the job sees the filled list.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackgroundJob(2, 11, null));
    }

    @Override
    public void onFinish() {
    }
}
