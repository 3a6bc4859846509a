/*
 * Forwards each animator duration-scale change into the scheduler reached through the holder,
 * overwriting its durationScale field.
 */
package app.animation;

import android.animation.ValueAnimator;


public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final DurationScaleRegistration holder;

    public DurationScaleListener(DurationScaleRegistration holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(float scale) {
        this.holder.scheduler.durationScale = scale;
    }
}
