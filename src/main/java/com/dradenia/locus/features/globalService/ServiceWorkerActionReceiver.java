/*
 * Receives notification action broadcasts for service workers. It reads the work id extra, finds
 * the first registered worker with that id, and cancels that worker when the action is the
 * stop-worker action. A missing id, an unknown action or an id with no registered worker leads at
 * most to a log entry.
 */
package com.dradenia.locus.features.globalService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import globalservice.worker.Worker;
import globalservice.worker.WorkerRegistry;

/**
 * Generic receiver for per-worker notification actions. The notification
 * carries the target worker's integer work id in its intent; on receipt
 * {@link #onReceive} looks the worker up in {@link WorkerRegistry} and
 * dispatches the action. Unknown work id values are ignored.
 */
public final class ServiceWorkerActionReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A missing extra yields the default -1, which is treated as absent, so no worker can be
        // targeted with the id -1.
        int workId = intent.getIntExtra("work_id", -1);
        if (workId == -1) {
            LogCategory category = LogCategory.SERVICE;
            // The message is built and logged only if the SERVICE category's minimum level passes
            // this check.
            if (category.minLevel.priority <= 5) {
                ILogger logger = Logger.delegate;
                (logger != null ? logger : LoggerDefault.INSTANCE)
                        .warn(Logger.createTag(category, null),
                                "onReceive(" + intent.getAction() + "), missing EXTRA_WORK_ID", null);
            }
            return;
        }

        // find worker in registered ones
        Worker worker = null;
        // Linear scan of the registry; if several workers share the id, only the first one is
        // acted on.
        for (Worker registered : WorkerRegistry.getWorkers()) {
            if (registered.getWorkId() == workId) {
                worker = registered;
                break;
            }
        }

        // dispatch the action to the worker
        if (worker != null) {
            String workerClass = worker.getClass().getSimpleName();
            String action = intent.getAction();
            // Comparing only when the action is non-null sends a broadcast without an action down
            // the unknown-action path instead of throwing.
            if (action != null && action.equals("com.dradenia.locus.action.STOP_SERVICE_WORKER")) {
                // stop the worker
                LogCategory category = LogCategory.SERVICE;
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.delegate;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .debug(Logger.createTag(category, null),
                                    "onReceive(ACTION_STOP), stopping " + workerClass + " (workId=" + workId + ")", null);
                }
                // Calling cancel() is the only change this receiver makes; what stopping involves
                // is left to the worker.
                worker.cancel();
            } else {
                LogCategory category = LogCategory.SERVICE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.delegate;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .warn(Logger.createTag(category, null),
                                    "onReceive(" + action + "), unknown action for " + workerClass + " (workId=" + workId + ")", null);
                }
            }
        } else {
            // An id with no registered worker is logged at debug level, not as a warning.
            LogCategory category = LogCategory.SERVICE;
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.delegate;
                (logger != null ? logger : LoggerDefault.INSTANCE)
                        .debug(Logger.createTag(category, null),
                                "onReceive(" + intent.getAction() + "), no live worker with workId=" + workId, null);
            }
        }
    }
}
