/*
 * Listens to a view Animation on a ViewGroup and changes the group's visibility only when the
 * animation ends. Start and repeat events are routed to handlers that do nothing.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import app.locus.intents.IntentApiHelper;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final ViewGroup target;

    /**
     * Mode 0 selects the hideViewWithCallback path at the end. Every other value selects the
     * LinearLayout GONE path.
     */
    public VisibilityAnimationListener(ViewGroup target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.mode) {
            case 0:
                handleAnimationA(animation);
                return;
            default:
                handleAnimationB(animation);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.mode) {
            case 0:
                handleAnimationA(animation);
                return;
            default:
                handleAnimationB(animation);
                return;
        }
    }

    /**
     * Mode 0 passes the target to hideViewWithCallback. Any other mode casts it to LinearLayout
     * and sets GONE, so a target that is not a LinearLayout throws ClassCastException here.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                animation.getClass();
                ViewGroup child0 = target;
                IntentApiHelper.hideViewWithCallback(child0, null);
                return;
            default:
                ViewGroup target = this.target;
                ((LinearLayout) target).setVisibility(View.GONE);
        }
    }

    /**
     * Both handlers are empty, so start and repeat have no effect in either mode.
     */
    private final void handleAnimationA(Animation animation) {
    }

    private final void handleAnimationB(Animation animation) {
    }
}
