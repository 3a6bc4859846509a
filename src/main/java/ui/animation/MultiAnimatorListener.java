/*
 * An AnimatorListenerAdapter whose mode decides how first and second are read. Only mode 0 does
 * work: when the animation ends it resets a View and notifies an optional callback. Every other
 * mode leaves start and end to the adapter's empty behaviour.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class MultiAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    /**
     * For mode 0, first must be a View and second an AnimationEndCallback or null. Any other type
     * throws ClassCastException when the animation ends.
     */
    public final Object first;
    public final Object second;

    public MultiAnimatorListener(int mode, Object first, Object second) {
        super();
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // No mode has start work, so every mode defers to the adapter.
        switch (this.mode) {
            default:
                super.onAnimationStart(animator);
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only mode 1 (now in MultiAnimatorListenerLibraryCopies) forwarded cancel. An Animator still calls onAnimationEnd after a cancel, so
        // onEnd follows onCancel.
        switch (this.mode) {
        }
        super.onAnimationCancel(animator);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0: {
                animation.getClass();
                View view = (View)first;

                // Alpha and both scales go back to 1, so a fade or pop that finished or was cut
                // short leaves the view fully drawn. postInvalidate requests a redraw and may be
                // called from any thread.
                view.setAlpha(1F);
                view.setScaleX(1F);
                view.setScaleY(1F);
                view.postInvalidate();

                AnimationEndCallback callback = (AnimationEndCallback)second;
                if (callback != null) {
                    callback.onAnimationFinished(view);
                }
                return;
            }
            default: {
            }
        }
    }
}
