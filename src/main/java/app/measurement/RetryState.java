package app.measurement;

import android.os.Handler;

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;

import app.ads.TaskRunner;

/**
 * Retry window of the live-tracking service after a failed connection: while the service holds
 * this state as its retryState, the repeating task (a kind 23 {@link TaskRunner}) re-runs every
 * 5 s on {@link #handler}, and the notification counts down the 60 s left from
 * {@link #lastAttempt}. A null handler ends the repeating.
 */
public final class RetryState {

    /** The repeating task posted on the handler. */
    public TaskRunner task;

    /** The service whose retryState this is. */
    public LiveTrackingDradeniaService service;

    /** Time of the attempt that opened this retry window (System.currentTimeMillis()). */
    public long lastAttempt;

    /** Handler the task is reposted on; null once the retrying is over. */
    public Handler handler;

    /**
     * A retry window of this service, not started yet: the caller sets lastAttempt and handler and
     * runs task once, which then reposts itself every 5 s.
     */
    public RetryState(LiveTrackingDradeniaService service) {
        this.service = service;
        this.task = new TaskRunner(this, 23);
    }
}
