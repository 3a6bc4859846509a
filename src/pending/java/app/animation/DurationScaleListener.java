package app.animation;

import android.animation.ValueAnimator;

import com.google.android.gms.internal.ads.lt_2;

/**
 * Passes the system animator duration scale to the FrameScheduler, which divides each frame's
 * delta by it.
 */
public final class DurationScaleListener implements ValueAnimator.DurationScaleChangeListener {
    public final lt_2 holder;

    public DurationScaleListener(lt_2 holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(float scale) {
        ((FrameScheduler) this.holder.c).durationScale = scale;
    }
}
