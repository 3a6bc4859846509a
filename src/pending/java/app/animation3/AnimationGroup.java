/*
 * Runs a set of view animations together: start5 applies the group's duration, interpolator and
 * shared listener to each item and starts its view's animator, while cancel stops them all. The
 * running flag blocks a second start, and makes cancel do nothing while idle; AnimationListener
 * clears it once every item has ended.
 */
package app.animation3;

import android.view.View;
import android.view.animation.Interpolator;

import app.adapters.AnimationCallback;
import app.adapters.AnimationItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimationGroup {

    public AnimationCallback listener;

    public Interpolator interpolator;
    /**
     * Negative means each item keeps its own duration; start5 overrides it only for zero or more.
     */
    public long duration = -1;

    public final AnimationListener listenerAdapter = new AnimationListener(this);
    public final ArrayList animators = new ArrayList();
    public boolean running;

    public final void cancel() {
        if (!this.running)
            return;

        Iterator iterator = this.animators.iterator();
        while (iterator.hasNext()) {
            ((AnimationItem) iterator.next()).cancel();
        }
        this.running = false;
    }

    public final void start5() {
        if (this.running)
            return;

        Iterator iterator = this.animators.iterator();
        while (iterator.hasNext()) {
            AnimationItem animator = (AnimationItem) iterator.next();

            long dur = this.duration;
            if (dur >= 0)
                animator.setDuration(dur);

            Interpolator interp = this.interpolator;
            if (interp != null) {
                View target = (View) animator.viewRef.get();
                if (target != null)
                    target.animate().setInterpolator(interp);
            }

            // One adapter serves every item, so it can count end events across the whole group.
            if (this.listener != null)
                animator.setListener(this.listenerAdapter);

            View target = (View) animator.viewRef.get();
            if (target != null)
                target.animate().start();
        }
        this.running = true;
    }
}
