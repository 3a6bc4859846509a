/*
 * Holds the global list of active workers under one lock and keeps the background service in step
 * with it: adding a worker starts or notifies the service, and removing the last one stops it.
 * addWorker refuses a second worker with the same work id. Start and finish hooks are queued to
 * the main thread from inside the lock, and updateService takes the lock again after it is left.
 */
package globalservice.worker;

import android.content.Context;
import android.content.Intent;

import app.event.ServiceStopEvent;
import app.context.AppContextHolder;
import app.dashboard.items.MiscActionHandler;
import app.resource.Throttle;
import app.ui4.ViewUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.globalService.GlobalService;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class WorkerRegistry {

    public static final Object lock = new Object();
    public static final ArrayList workers = new ArrayList();
    public static final Throttle serviceThrottle = new Throttle(500L, new MiscActionHandler(7));

    public static List<Worker> getWorkers() {
        List list;
        synchronized (lock) {
            // Copying under the lock gives callers a snapshot they can iterate while workers are
            // added or removed.
            list = CollectionsKt.toList(workers);
        }
        return list;
    }

    /**
     * A non-empty list requests a start. An empty list stops the service only if it is running,
     * then posts ServiceStopEvent("GlobalService").
     */
    public static void updateService() {
        synchronized (lock) {
            if (!workers.isEmpty()) {
                ServiceHelper.startService();
            } else if (GlobalService.running) {
                Context app = AppContextHolder.getApp();
                app.stopService(new Intent(app, GlobalService.class));
                EventBus.getDefault().post(new ServiceStopEvent("GlobalService"));
            }
        }
    }

    public static void addWorker(Worker worker) {
        Worker existing;

        synchronized (lock) {
            Iterator iterator = workers.iterator();
            Object obj;

            // This is a linear search that stops at the first worker with the same work id, or
            // leaves obj null when the list runs out.
            do {
                if (iterator.hasNext()) {
                    obj = iterator.next();
                } else {
                    obj = null;
                    break;
                }
            } while (((Worker) obj).getWorkId() != worker.getWorkId());

            existing = (Worker) obj;
            if (existing != null) {
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .warn(Logger.tag(category, null), "startWorker(" + worker + "), worker already exists", null);
                }
                // A duplicate id leaves the list unchanged and skips updateService: adding a
                // second worker with id 5 while one with id 5 is held only logs a warning.
                return;
            }

            workers.add(worker);
            // onStart and the started event are queued for the main thread rather than run while
            // the lock is held.
            ViewUtils.runOnMainThreadDelayed(0L, new WorkerAction(worker, 0));
        }

        updateService();
    }

    public static void removeWorker(Worker worker) {
        Worker existing;
        synchronized (lock) {
            Iterator iterator = workers.iterator();
            Object obj;

            do {
                if (iterator.hasNext()) {
                    obj = iterator.next();
                } else {
                    obj = null;
                    break;
                }
            } while (((Worker) obj).getWorkId() != worker.getWorkId());

            existing = (Worker) obj;
            if (existing == null) {
                return;
            }

            // The registered instance is the one removed and finished, not the argument, which may
            // be a different object with the same id.
            workers.remove(existing);
            ViewUtils.runOnMainThreadDelayed(0L, new WorkerAction(existing, 1));
        }

        updateService();
    }
}
