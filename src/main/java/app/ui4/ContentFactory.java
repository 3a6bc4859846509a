package app.ui4;

import android.view.ViewConfiguration;

import app.animation.TaskRunnable;

/**
 * The first commit's merged task class, of which LongPressDetector builds kind 0
 * ({@code new ContentFactory(detector, 0)}, then {@link #start()} on ACTION_DOWN): the repeater of
 * a held press. It runs on the detector's main-looper handler. After each long-press timeout of the
 * platform it counts one long press with TaskRunnable kind 18 (pressCount + 1, then
 * {@code callback.onLongPress()}), again and again for as long as this task is still the detector's
 * current one; ACTION_UP and ACTION_CANCEL clear {@code detector.task}, which stops it.
 */
public final class ContentFactory implements Runnable {
    public final Object target;
    public final int kind;

    public ContentFactory(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** Schedules the first tick one long-press timeout from now. */
    public final void start() {
        switch (kind) {
            case 0: {
                LongPressDetector detector = (LongPressDetector) target;
                detector.handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
                return;
            }
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LongPressDetector detector = (LongPressDetector) target;
                // A released or newer press has replaced this task: stop repeating.
                if (detector.task != this) {
                    return;
                }
                new TaskRunnable(detector, 18).run();
                detector.handler.postDelayed(this, ViewConfiguration.getLongPressTimeout());
                return;
            }
            default:
                throw new IllegalStateException("case " + kind + " not written");
        }
    }
}
