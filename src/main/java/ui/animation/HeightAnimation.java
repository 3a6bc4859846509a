/*
 * A view Animation that grows a view's layout height from 0 toward targetHeight and then hands the
 * height back to WRAP_CONTENT.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public HeightAnimation(int targetHeight, View view) {
        this.view = view;
        this.targetHeight = targetHeight;
    }

    /**
     * Declares that the view's bounds change while the animation runs.
     */
    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        View v = view;

        // at the end the view goes back to wrapping its content
        int newHeight = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
        // The height scales linearly: targetHeight 200 at interpolated time 0.25 gives 50 px. The
        // last frame switches to WRAP_CONTENT, so the final height follows the content, not
        // exactly targetHeight.
        v.getLayoutParams().height = newHeight;
        v.requestLayout();
    }
}
