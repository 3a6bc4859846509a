/*
 * Sends each float a FloatListener receives to one of two targets chosen by kind. Kind 0 converts
 * the float with SyncContext.computeProgress and stores the result through
 * ProgressStateUpdater.setProgress, which also zeroes velocity. Any other kind passes the float to
 * SliderPositionState.onDelta.
 */
package app.calendar;

import app.draggable.SyncContext;
import app.gestures.FloatListener;
import app.material.SliderPositionState;

public final class FloatValueListener implements FloatListener {
    public final int kind;
    public final Object target;

    public FloatValueListener(Object obj, int n) {
        this.kind = n;
        this.target = obj;
    }

    @Override
    public final void onValueChange(float floatValue) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    SyncContext state = (SyncContext) target;
                    // state.progressUpdater must hold a ProgressStateUpdater, or the cast throws.
                    ProgressStateUpdater.setProgress((ProgressStateUpdater) state.progressUpdater, state.computeProgress(floatValue));
                    return;
                }
            default:
                ((SliderPositionState) target).onDelta(floatValue);
                return;
        }
    }
}
