/*
 * One runnable whose action code, set at construction, picks its job. Action 0 applies theme flags
 * and 2 refreshes the skin view. Action 1 is a loop for a background worker thread, and any other
 * code pushes orientation and guiding angles into the ValueUpdater and asks for a redraw. The loop
 * never touches views itself; it posts new tasks with actions 2 and 3 to the activity's main
 * handler, so view work runs on that handler's thread. The loop runs only while the activity's
 * worker field points at the current thread, so changing or clearing that field stops it.
 */
package app.backup3;

import android.os.Handler;
import android.view.View;

import altitude.LocationTracker;

import app.locus.util2.LocusUtils;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;

/**
 * Task used to refresh elements on custom screen, the action selects the work done.
 */
public final class ScreenRefreshTask implements Runnable{

    public final int action;
    public final CustomUserActivity activity;

    public ScreenRefreshTask(CustomUserActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.skinHolder.applyThemeFlags();
                break;
            case 1:
                // keep refreshing while this thread is the worker thread of the activity
                final Handler localMainHandler = activity.mainHandler;
                try {
                    // The condition is checked before each pass, and i only counts passes so that
                    // some work can be throttled.
                    for (int i = 0; activity.worker == Thread.currentThread(); i++) {
                        // get values but not too often
                        if (i % 20 == 0) {
                            // With i % 20 and a 50 ms sleep, a full skin refresh is posted on
                            // passes 0, 20, 40 and so on, which is about once per second.
                            localMainHandler.post(new ScreenRefreshTask(activity, 2));
                        }

                        // set phone position and guiding values to the screen
                        localMainHandler.post(new ScreenRefreshTask(activity, 3));

                        // refresh each 50 ms
                        Thread.sleep(50);
                    }
                } catch (Exception e) {
                    // An interruption of the sleep also lands here; it is logged and the loop
                    // ends.
                    Logger.logError(e, "startRefresh()");
                }
                break;
            case 2:
                activity.refreshSkinView();
                break;
            default:
                // test if can continue
                synchronized (activity.stateLock) {
                    // If the activity is finishing or has no skin holder, nothing is updated;
                    // break leaves the switch and releases stateLock.
                    if (activity.isFinishing() || activity.skinHolder == null) {
                        break;
                    }

                    // move with phone orientation
                    float azimuth = activity.orientationAzimuth;
                    float pitch = activity.orientationPitch;
                    float roll = activity.orientationRoll;
                    if (activity.skinHolder.hasChildren()) {
                        synchronized (activity.skinHolder.lock) {
                            final ValueUpdater vu = activity.skinHolder.actionHandler;
                            vu.setSpeed(azimuth, 7);
                            // Token 8 is given the negated azimuth. setValue negates tokens 7 and
                            // 8 again for dial views, so with an azimuth of 30 a dial on token 7
                            // gets -30 and a dial on token 8 gets 30.
                            vu.setSpeed(-1.0f * azimuth, 8);
                            vu.setSpeed(pitch, 9);
                            vu.setSpeed(roll, 10);

                            if (LocusUtils.getCache().isActive()) {
                                // Token 40 holds the target bearing relative to the device: a
                                // bearing of 90 with an azimuth of 30 gives 60. Without active
                                // guidance it is 0.
                                vu.setSpeed(LocusUtils.getCache().currentGuide.getBearing() - azimuth, 40);
                            } else {
                                vu.setSpeed(0.0f, 40);
                            }

                            // Token 12 gets the GPS heading relative to the device azimuth.
                            vu.setSpeed(LocationTracker.fixState.heading - azimuth, 12);
                        }
                    }

                    // request layout to redraw items
                    final View activeView = activity.skinHolder.rootGroup;
                    // postInvalidate, unlike invalidate, may be called from a thread other than
                    // the UI thread.
                    activeView.requestLayout();
                    activeView.postInvalidate();
                }
                break;
        }
    }
}
