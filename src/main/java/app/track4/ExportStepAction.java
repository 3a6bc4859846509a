/*
 * Runs as a one-argument callback that ignores its argument and drives a TrackNavigator. It either
 * restarts the navigator's progress or advances it by one target, then calls
 * HomeLauncher.callToHome on the step activity unless that activity is a MapEventListener. Both
 * branches return Boolean.TRUE.
 */
package app.track4;

import app.dialog.BaseDrawerActivity;

import app.location.guidance.TrackNavigator;

import locus.api.objects.extra.Location;

import app.map.action.MapEventListener;

import app.launcher.HomeLauncher;

import app.locus.util2.LocusUtils;

/**
 * Mode 0 restarts the navigator progress, any other mode moves it to the next target.
 */
public final class ExportStepAction implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: only the exact value 0 restarts, and every other value
     * advances.
     */
    public final int mode;
    public final TrackNavigator controller;
    public final BaseDrawerActivity step;

    public ExportStepAction(TrackNavigator controller, BaseDrawerActivity step, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.step = step;
    }

    @Override
    public final Object invoke(Object it) {
        int mode = this.mode;
        BaseDrawerActivity step = this.step;
        TrackNavigator controller = this.controller;
        switch (mode) {
            case 0:
                controller.restartProgress();
                // Activities that implement MapEventListener stay where they are, and every other
                // activity is sent home after the restart.
                if (!(step instanceof MapEventListener)) {
                    HomeLauncher.callToHome(step);
                }
                return Boolean.TRUE;
            default:
                // When the navigator already sits on its last index, nothing advances, but the
                // home call below still runs.
                if (controller.currentIndex != controller.lastIndex) {
                    Location current = controller.getCurrentLocation();
                    int currentIndex = controller.currentIndex;
                    // The index is incremented first, while initializeTarget receives the old
                    // value i and i + 101.
                    controller.currentIndex = currentIndex + 1;
                    controller.initializeTarget(currentIndex, currentIndex + 101, current);
                    // For example, with currentIndex 4 the index becomes 5 and initializeTarget
                    // gets (4, 105, current). The cache then receives the location that was read
                    // before the index moved.
                    LocusUtils.getCache().updateGuidance(current);
                }
                if (!(step instanceof MapEventListener)) {
                    HomeLauncher.callToHome(step);
                }
                return Boolean.TRUE;
        }
    }
}
