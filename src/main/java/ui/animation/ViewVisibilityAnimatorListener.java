/*
 * Finishes a hide transition: when the Animator ends, it applies the stored visibility, returns
 * alpha and scale to 1, then notifies the optional callback.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ViewVisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final AnimationEndCallback callback;
    public final int visibility;
    public final View view;

    public ViewVisibilityAnimatorListener(View view, int visibility, AnimationEndCallback callback) {
        this.view = view;
        this.visibility = visibility;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        animator.getClass();
        int visibility = this.visibility;
        View view = this.view;

        // Properties are restored after the visibility change, so the view is at full size and
        // opacity when it is next shown. This happens before the callback, so the callback sees
        // the final state. It also runs after a cancel, since onAnimationEnd follows
        // onAnimationCancel.
        view.setVisibility(visibility);
        view.setAlpha(1F);
        view.setScaleX(1F);
        view.setScaleY(1F);
        view.postInvalidate();

        AnimationEndCallback callback = this.callback;
        if (callback != null) {
            callback.onAnimationFinished(view);
        }
    }
}
