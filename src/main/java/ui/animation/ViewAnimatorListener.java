/*
 * Runs visibility work at one end of an Animator for a single view, chosen by mode. TransitionTask
 * attaches mode 0 to the reveal that shows a view and mode 1 to the reveal that hides one.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.locus.intents.IntentApiHelper;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final View view;

    public ViewAnimatorListener(int mode, View view) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Mode 0 calls showViewWithCallback before the first frame. Other modes fall through to the
     * adapter, which does nothing.
     */
    @Override
    public void onAnimationStart(Animator animator) {
        switch (mode) {
            case 0: {
                animator.getClass();
                IntentApiHelper.showViewWithCallback(view, null);
                break;
            }
            default: {
                super.onAnimationStart(animator);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        int mode = this.mode;
        View view = this.view;

        switch (mode) {
            case 1: {
                animator.getClass();
                IntentApiHelper.hideViewWithCallback(view, null);
                break;
            }
            case 2: {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            }
            default:
                super.onAnimationEnd(animator);
        }
    }
}
