package app.ads;

import android.os.Handler;

import app.measurement.RetryState;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

/**
 * A {@link Runnable} used to dispatch work; in this program the live-tracking retry tick.
 *
 * The {@link #kind} field selects the runnable behavior (via switch) and the {@link #target} holds
 * the associated object.
 */
public final class TaskRunner implements Runnable {

    /**
     * Selects the branch in run(). Only kind 23 is built in this program; any other value throws
     * IllegalArgumentException.
     */
    public final int kind;
    public final Object target;

    /**
     * The retry tick of the live-tracking service (kind 23, built by {@link RetryState}). The other
     * kinds stand in TaskRunnerLibraryCopies.java, out of the build.
     */
    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs on whatever thread posts this runnable. Most branches cast target without checking, so
     * kind and target must match or a ClassCastException is thrown.
     */
    @Override public final void run() {
        switch (kind) {
            case 23: {
                RetryState rt = (RetryState) target;
                TaskRunner task = (TaskRunner) rt.task;
                LiveTrackingDradeniaService locusState = (LiveTrackingDradeniaService) rt.service;
                int r;
                // Only the retry state that is currently registered is acted on. A stale one just
                // stops its own repeating.
                if (locusState.retryState == rt) {
                    long timeSinceStart = System.currentTimeMillis() - rt.lastAttempt;
                    LiveTrackingItem currentItem = LiveTrackingDradeniaService.currentItem;
                    // A retry stays active for 60000 ms, which is one minute after it started.
                    if (timeSinceStart <= 60000L) {
                        // it's within a retry time
                        r = 1;
                    } else {
                        // it's time to be closed
                        locusState.retryState = null;
                        // The retry state is cleared before customOnCreate2(), so that call sees
                        // no pending retry.
                        locusState.customOnCreate2();
                        r = 2;
                    }
                } else r = 2;
                if (r == 1) {
                    try {
                        locusState.refreshNotification();
                    } catch (Exception ex) {
                        Logger.logError(ex, "performOneTimeAction()");
                    }
                } else if (r == 2) {
                    // it's not necessary to retry
                    Handler h = (Handler) rt.handler;
                    if (h != null) h.removeCallbacks(task);
                    // Nulling the handler makes the repost below a no-op, which ends the repeating
                    // cycle.
                    rt.handler = null;
                }
                // call repeat timer action
                Handler h2 = (Handler) rt.handler;
                // While the handler is set, this runnable reposts itself every 5000 ms.
                if (h2 != null) h2.postDelayed(task, 5000L);
                break;
            }
            default:
                throw new IllegalArgumentException("TaskRunner: no kind " + kind);
        }
    }
}
