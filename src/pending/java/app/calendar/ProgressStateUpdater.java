/*
 * Writes a new progress into the float states of a SyncContext. setProgress stores the target
 * progress and then resets velocity to 0, so a newly set progress never carries an old velocity.
 */
package app.calendar;

import app.draggable.SyncContext;
import app.runtime.FloatState;

public final class ProgressStateUpdater {
    public final SyncContext states;

    public ProgressStateUpdater(SyncContext sliderState) {
        this.states = sliderState;
    }

    public static void setProgress(ProgressStateUpdater updater, float targetProgress) {
        SyncContext states = updater.states;
        ((FloatState) states.progress).setFloatValue(targetProgress);
        ((FloatState) states.velocity).setFloatValue(0.0F);
    }
}
