package app.animation;

import android.animation.ValueAnimator;

import androidx.annotation.RequiresApi;

/**
 * Calls of the API 33 ValueAnimator duration-scale listener registry, kept apart so that the frame
 * task only reaches them behind its SDK_INT check.
 */
@RequiresApi(33)
public final class AnimatorHelper {
    private AnimatorHelper() {
    }

    /** Unregisters listener from the system animator duration scale changes. */
    public static void removeScaleListener(ValueAnimator.DurationScaleChangeListener listener) {
        ValueAnimator.unregisterDurationScaleChangeListener(listener);
    }
}
