/*
 * Runs one background loop that checks the current screen every 5 seconds. Once the time since the
 * last reset exceeds the configured idle limit, it asks the screen lock manager to turn the
 * display off. The limit applies only when the manager reports the screen not on, the feature is
 * enabled with a non-zero idle time, and the mode matching the current guidance is enabled.
 * getInstance builds the single instance and starts its thread; resetTimer restarts the idle
 * count.
 */
package app.locus.util2;

import app.collections.IntList;
import app.context.AppContextHolder;
import zc.ListFactory;
import app.dialog.BaseDrawerActivity;
import device.NavigationMode;
import device.ScreenLockManager;
import app.location.guidance.GuidanceTracker;
import app.location.guidance.NavigationTracker;
import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;
import com.dradenia.locus.settings.Prefs;
import voice.VoiceController;

/**
 * Helper class for turning off screen after pre-defined idle time
 */
public final class ScreenTurnOffTimer implements Runnable {

    /**
     * Singleton instance
     */
    public static ScreenTurnOffTimer instance;

    /**
     * Last time, when value was reset
     */
    public long lastResetMillis;

    /**
     * Flag indicating that counting is stopped
     */
    public volatile boolean stopped;

    /**
     * Thread currently allowed to run the polling loop
     */
    private volatile Thread worker;

    /**
     * Static instance
     */
    public static ScreenTurnOffTimer getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the second
        // read keeps it to one instance.
        ScreenTurnOffTimer current = instance;
        if (current == null) {
            synchronized ("IdleTimeCounter") {
                current = instance;
                if (current == null) {
                    current = new ScreenTurnOffTimer();
                    // Forced to true so that setRunning(true) passes its stopped check and starts
                    // the thread.
                    current.stopped = true;
                    current.setRunning(true);
                    instance = current;
                }
            }
        }
        return current;
    }

    /**
     * Perform action for turn screen off.
     */
    public final void turnScreenOffIfIdle(BaseDrawerActivity activity) {
        ScreenLockManager m = ListFactory.getScreenManager();
        long onOffDiff = 0;
        // onOffDiff stays 0, which disables the check, unless screenOn is false, the feature is
        // enabled and the idle time is non-zero.
        if (!m.screenOn && Prefs.screenOnOff.getScreenOnOffEnabled() &&
                Prefs.screenOnOff.getTurnOffIdleTime() != 0) {

            if (Prefs.screenOnOff.isActiveFor(NavigationMode.GUIDANCE_WPT)
                    && LocusUtils.getCache().currentGuide instanceof PointGuidance) {
                onOffDiff = Prefs.screenOnOff.getTurnOffIdleTime();
            } else if (Prefs.screenOnOff.isActiveFor(NavigationMode.GUIDANCE_TRACK)
                    && LocusUtils.getCache().currentGuide instanceof GuidanceTracker) {
                onOffDiff = Prefs.screenOnOff.getTurnOffIdleTime();
            } else if (Prefs.screenOnOff.isActiveFor(NavigationMode.NAVIGATION)
                    && (LocusUtils.cache != null ? LocusUtils.getCache().currentGuide : null) instanceof NavigationTracker) {
                onOffDiff = Prefs.screenOnOff.getTurnOffIdleTime();
            } else {
                // Fallback when no guide type matched: the waypoint-guidance mode also covers a
                // running ZenvaRioService.
                if (Prefs.screenOnOff.isActiveFor(NavigationMode.GUIDANCE_WPT)
                        && ZenvaRioService.running) {
                    onOffDiff = Prefs.screenOnOff.getTurnOffIdleTime();
                }
            }
        }

        if (onOffDiff > 0) {
            long now = System.currentTimeMillis();
            long diff = now - lastResetMillis;
            // Millisecond comparison: an idle time of 30000, with the last reset at 100000 and now
            // at 131000, gives a diff of 31000, which exceeds it.
            if (diff > onOffDiff) {
                if ((LocusUtils.cache != null ? LocusUtils.getCache().currentGuide : null) instanceof NavigationTracker
                        && Prefs.screenOnOff.isActiveFor(NavigationMode.NAVIGATION)) {
                    TrackNavigator navigator = (NavigationTracker) LocusUtils.getCache().getCurrentNavigation();

                    // check if the last voice notification happened within last 5 seconds
                    VoiceController voice = navigator.guidance;
                    boolean recentlyNotified = false;
                    if (voice != null) {
                        // Only the last entry of the voice's distance queue is compared with the
                        // navigator's timeToEnd minus 5000.
                        IntList times = voice.distanceQueue;
                        int count = times.size;
                        if (count != 0) {
                            long time = voice.navigator.timeToEnd;
                            count--;
                            recentlyNotified = VoiceController.isInRange(times.get(count), time - 5 * 1000L);
                        }
                    }
                    // Returning keeps lastResetMillis, so the check repeats on the next 5-second
                    // poll.
                    if (recentlyNotified || navigator.timeToSelected < 5 * 1000) {
                        return;
                    }
                }
                Logger.logWarning(new StringBuilder().append("doActionTurnScreenOff(), diff:").append(diff).append(", onOffDiff:").append(onOffDiff).append(", screen turned OFF").toString());
                m.requestDeviceAdmin(activity);
            }
        }
    }

    /**
     * Reset timer value.
     */
    public final void resetTimer() {
        lastResetMillis = System.currentTimeMillis();
    }

    public final void setRunning(boolean running) {
        // Starting a running timer or stopping a stopped one does nothing; a start also resets the
        // idle count.
        if (running) {
            if (stopped) {
                stopped = false;
                resetTimer();
                // Replacing worker makes any older thread leave its loop at its next check, so
                // only the newest thread polls.
                worker = new Thread(this);
                worker.start();
            }
        } else {
            if (!stopped) {
                // Stopping only sets the flag; the thread exits after its current sleep, up to 5
                // seconds later.
                stopped = true;
            }
        }
    }

    @Override
    public final void run() {
        while (!stopped && Thread.currentThread() == worker) {
            try {
                BaseDrawerActivity activity;
                // With no current screen, the check is skipped, but the loop keeps sleeping and
                // polling.
                if (AppContextHolder.getCurrentScreen() != null) {
                    activity = AppContextHolder.getCurrentScreen();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    turnScreenOffIfIdle(activity);
                }
                Thread.sleep(5 * 1000);
            } catch (Exception e) {
                // Exceptions, including an interrupt during sleep, are logged and the loop
                // continues; only the flag or a new worker ends it.
                Logger.logError(e, "run()");
            }
        }
    }

}
