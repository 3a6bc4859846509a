package app.animation;

/**
 * FrameScheduler's API 33+ registration for the system animator duration scale: {@link #listener}
 * is the DurationScaleListener registered with ValueAnimator (null while none is registered; the
 * frame task unregisters and clears it once no callbacks remain), and {@link #scheduler} is the
 * FrameScheduler whose durationScale that listener updates.
 */
public final class DurationScaleRegistration {
    public DurationScaleListener listener;
    public final FrameScheduler scheduler;

    public DurationScaleRegistration(FrameScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
