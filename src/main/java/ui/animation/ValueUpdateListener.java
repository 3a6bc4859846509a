/*
 * Copies a ValueAnimator's animated value onto one widget on every frame. mode chooses the widget
 * type and the property, and the animator must produce values of the matching boxed type.
 */
package ui.animation;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final Object target;

    public ValueUpdateListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 0 expects Integer values for a TextView's text colour, and mode 6 expects Float
        // values for an ImageButton's alpha. Every other mode expects Integer values for a
        // FrameLayout's background colour. A wrong value or target type throws ClassCastException
        // on the first frame.
        switch (this.mode) {
            case 0: {
                TextView view = (TextView)target;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                // A null animated value would throw NullPointerException while unboxing.
                int i = (Integer)animatedValue;
                view.setTextColor(i);
                return;
            }
            case 6: {
                ImageButton view = (ImageButton)target;
                valueAnimator.getClass();
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setAlpha(value);
                return;
            }
            // Modes 1 to 5, 7 and above, and negative modes all land here, so they all need a
            // FrameLayout target.
            default: {
                FrameLayout view = (FrameLayout)target;
                valueAnimator.getClass();
                Object animatedValue = valueAnimator.getAnimatedValue();
                animatedValue.getClass();
                int value = (Integer)animatedValue;
                view.setBackgroundColor(value);
                return;
            }
        }
    }
}
