/*
 * Drives one view property from a ValueAnimator on every frame, with mode selecting scale X, scale
 * Y or a short horizontal slide.
 */
package ui.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewPropertyUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final View view;

    public ViewPropertyUpdateListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Modes 0 and 1 need Float values and throw ClassCastException for any other type.
        switch (this.mode) {
            case 0: {
                View view = this.view;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                float f = (Float) animatedValue;
                view.setScaleX(f);
                return;
            }
            case 1: {
                View view = this.view;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                float f = (Float) animatedValue;
                view.setScaleY(f);
                return;
            }
            default: {
                View view = this.view;
                // Uses the fraction rather than the value, so any animator type works.
                // translationX = (1 - fraction) * -30, giving -30 px at fraction 0, -15 at 0.5 and
                // 0 at the end: a slide in from the left.
                float fraction = valueAnimator.getAnimatedFraction();
                float f = 1;
                view.setTranslationX((f - fraction) * -30f);
            }
        }
    }
}
