package sensor.watchdog;

import android.os.Handler;

import altitude.GnssSourceManager;

import app.context.FormatUtils;
import kotlin.collections.CollectionsKt;
import app.locus.util2.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

/**
 * Each run records itself in the scheduler, may set the optimized flag, then replaces itself with
 * a fresh event posted one minute later. The chain continues until the scheduler removes the
 * pending callback or a run finds itself superseded.
 */
public final class IsAliveEvent implements Runnable {

    // expected delay between two events [ms]
    static final long TIME_IS_ALIVE_EVENT = 60000L;
    // one minute [ms]
    private static final double TIME_MINUTE = 60000.0;
    // tolerated delay of an event [min]
    private static final double IS_ALIVE_EVENT_TIME_TOLERANCE = 3.0;

    /**
     * Start time of event
     */
    public final long startTime;
    /**
     * End time of event, we use it together with start time to get time delay.
     */
    public long lastCheckTime;
    /**
     * Flag if force background listener was active at the time of the check
     */
    public boolean alive;
    /**
     * Flag if force background listener was active when the event was created
     */
    public final boolean awake;
    /**
     * Scheduler that owns this event
     */
    public final IsAliveScheduler scheduler;

    /**
     * Create event bound to given scheduler
     */
    public IsAliveEvent(IsAliveScheduler scheduler) {
        this.scheduler = scheduler;
        this.startTime = LocusUtils.getNetworkTime();
        // Captured at creation and compared with alive at run time. An event counts toward
        // detection only if the listener was active at both ends of its interval.
        awake = GnssSourceManager.hasForceBackgroundListener();
    }

    /**
     * Check future event, if delay between start and end time is too long, we know
     * that Android going to sleep.
     */
    @Override
    public void run() {
        IsAliveScheduler scheduler = this.scheduler;

        // check if event is still active
        if (scheduler.activeEvent != this) {
            LogCategory logcat = LogCategory.CORE;
            if (logcat.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(logcat, null);
                String data = "handleIsAliveEvent(" + this + "), event no longer active";
                logger.debug(tag, data, null);
            }

            scheduler.activeEvent = null;
            return;
        }

        // update end time of event and add to analyzer
        lastCheckTime = LocusUtils.getNetworkTime();

        // check awake status
        alive = GnssSourceManager.hasForceBackgroundListener();

        // add event
        scheduler.events.add(this);

        // run analyzeEvents if needed
        if (scheduler.events.size() >= 2 && !scheduler.optimized) {
            // use only events not older 2 hours to exclude uninteresting data
            ArrayList<IsAliveEvent> filterEvents = new ArrayList<>();
            // Counts only events started in the last 2 hours (2 * 60 * 60,000 = 7,200,000 ms) that
            // had the listener active at start and check and ran more than 3 minutes late.
            for (IsAliveEvent event : scheduler.events) {
                if ((System.currentTimeMillis() - event.startTime) < 2 * 60 * 60_000L &&
                        event.awake &&
                        event.alive &&
                        event.isDelayed()) {
                    filterEvents.add(event);
                }
            }

            // finish, if we have 2 or more such events
            if (filterEvents.size() >= 2) {
                LogCategory logcat = LogCategory.CORE;
                if (logcat.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    String tag = Logger.buildTag(logcat, null);
                    String data = "analyzeEvents(), optimization detected!, " +
                            "events: " + CollectionsKt.joinToString(filterEvents, ", ", "", "", -1, "...", null);
                    logger.warn(tag, data, null);
                }
                // Once set, the size check above skips all further analysis. Nothing shown here
                // resets it.
                scheduler.optimized = true;
            }
        }

        // post new event
        Handler handler = scheduler.handler;
        // Keeps at most one event pending on the handler before the successor is posted.
        if (scheduler.activeEvent != null) {
            handler.removeCallbacks(scheduler.activeEvent);
        }
        // The successor's start time is taken now, so each interval is measured from the end of
        // this run.
        scheduler.activeEvent = new IsAliveEvent(scheduler);
        handler.postDelayed(scheduler.activeEvent, TIME_IS_ALIVE_EVENT);
    }

    /**
     * Check if current event seems to have some delay. This can happen when
     * time elapsed between start and last check time is bigger than standard
     * defined period.
     *
     * @return flag if this event seems to be delayed
     */
    public boolean isDelayed() {
        // Before the event has run, lastCheckTime is 0 and the current network time is used. A
        // still-pending event can therefore already report itself delayed.
        long timeEnd = lastCheckTime != 0 ? lastCheckTime : LocusUtils.getNetworkTime();
        // Example: a run 240,000 ms after start gives 4.0 min > 3.0, so it is delayed. Exactly
        // 180,000 ms gives 3.0, which is not delayed because the comparison is strict.
        double timeDiffMin = (timeEnd - startTime) * 1.0 / TIME_MINUTE;

        // mark as delayed in case that time diff is bigger than tolerance defined
        // value
        return timeDiffMin > IS_ALIVE_EVENT_TIME_TOLERANCE;
    }

    @Override
    public String toString() {
        String timeStart = FormatUtils.formatTime(startTime, true);
        // Formats the stored lastCheckTime, which is 0 before the run, while delayed below uses
        // the live fallback.
        String timeEnd = FormatUtils.formatTime(lastCheckTime, true);
        boolean delayed = isDelayed();
        return "IsAliveEvent[" +
                "timeStart: " + timeStart +
                ", timeEnd: " + timeEnd +
                ", expectedDelay: " + TIME_IS_ALIVE_EVENT +
                ", requireAwake: " + awake +
                ", " + alive +
                ", delayed: " + delayed +
                ']';
    }
}
