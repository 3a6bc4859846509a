/*
 * Listens to item animations in one of two modes set by the constructor. Kind 0 serves an
 * AnimationGroup: the first start reports onStart, and each end adds one to count. When count
 * equals the group's animator count, it reports onEnd and resets count, started and the group's
 * running flag. Kind 1 shows a view when its animation starts and, unless the animation was
 * cancelled, applies the stored visibility at the end.
 */
package app.animation3;

import android.view.View;

import app.adapters.AnimationCallback;

import app.geocaching2.GeocachingUtils;

import app.ui.bridge.AnimatedView;

public final class AnimationListener extends GeocachingUtils {
    // 0: reports to an AnimationGroup, 1: restores a view's visibility
    public final int kind;
    public final Object target;
    public boolean started;
    public int count;

    public AnimationListener(AnimationGroup group) {
        super();
        this.kind = 0;
        this.target = group;
        this.started = false;
        this.count = 0;
    }

    public AnimationListener(AnimatedView anim, int visibility) {
        super();
        this.kind = 1;
        this.target = anim;
        // In this kind, count holds the visibility to apply at the end, not a number of ends.
        this.count = visibility;
        this.started = false;
    }

    @Override
    public void onAnimationCancel() {
        switch (this.kind) {
            case 1: {
                // Marks the cancellation so that onAnimationEnd leaves the visibility unchanged.
                this.started = true;
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                ((AnimatedView) target).view.setVisibility(0);
                return;
            default:
                // Several items start; only the first reports onStart, until the group finishes
                // and started is reset.
                if (!this.started) {
                    this.started = true;
                    AnimationCallback cb = ((AnimationGroup) target).listener;
                    if (cb != null) {
                        cb.onStart();
                    }
                }
                return;
        }
    }

    @Override
    public final void onAnimationEnd(View view) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 1:
                if (!this.started) {
                    ((AnimatedView) target).view.setVisibility(this.count);
                    return;
                }
                return;
            default:
                this.count++;
                AnimationGroup group = (AnimationGroup) target;
                // With three animators, the third end makes count 3 and fires onEnd; the reset
                // that follows lets the group start again.
                if (this.count == group.animators.size()) {
                    AnimationCallback cb = group.listener;
                    if (cb != null) {
                        cb.onEnd(null);
                    }
                    this.count = 0;
                    this.started = false;
                    group.running = false;
                }
                return;
        }
    }
}
