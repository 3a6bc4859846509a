package ui.animation;

import android.animation.Animator;
import android.view.View;

import android.graphics.drawable.Drawable;
import androidx.drawerlayout.widget.DrawerLayout;
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.navigation.NavigationView;
import animators.AnimatorTrackingHost;
import insets.AnimationStateListener;
import insets.InsetsAnimation;
import insets.InsetsAnimationDispatcher;
import registry.AnimatorRegistry;
import reveal.RevealOverlayTarget;

/**
 * Modes 1 to 7 of {@link MultiAnimatorListener}: copies of AndroidX and Material internals (the
 * window-insets animation callback, DrawerLayout's close, the hide-on-scroll behaviours, the
 * running-animator registry and the circular reveal overlay). Nothing in the program builds these
 * modes (its only site, TransitionTask, builds mode 0), so they stay out of the build here, their
 * lines unchanged.
 */
public final class MultiAnimatorListenerLibraryCopies {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * The flag is ignored. Note that second comes before first here, the reverse of the other
     * constructor.
     */
    public MultiAnimatorListenerLibraryCopies(Object second, Object first, boolean flag, int mode) {
        super();
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 1: {
                AnimationStateListener adapter = (AnimationStateListener)second;
                adapter.onStart();
                break;
            }
            case 6: {
                AnimatorTrackingHost adapter = (AnimatorTrackingHost) second;
                // Mode 6 records the animator while it runs, and onAnimationEnd removes it again.
                adapter.runningAnimators.add((Animator)animator);
                break;
            }
            case 7: {
                RevealOverlayTarget revealTarget = (RevealOverlayTarget)first;

                Drawable drawable = (Drawable)(second);
                // Mode 7 sets the overlay at start. The default branch of onAnimationEnd clears
                // it.
                revealTarget.setCircularRevealOverlayDrawable(drawable);

                break;
            }
        }
    }

    public void onAnimationCancel(Animator animator) {
        switch (this.mode) {
            case 1: {
                AnimationStateListener listener = (AnimationStateListener)second;
                listener.onCancel();
                return;
            }
        }
    }

    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 1: {
                AnimationStateListener adapter = (AnimationStateListener)second;
                View view = (View)first;
                adapter.onEnd(view);
                return;
            }
            case 2: {
                InsetsAnimation pane = (InsetsAnimation)second;

                // The fraction is forced to 1 before the end is dispatched, so receivers see the
                // final state.
                pane.impl.setFraction(1.0f);

                View topView = (View) first;
                InsetsAnimationDispatcher.dispatchEnd(topView, pane);
                return;
            }
            case 3: {
                DrawerLayout layout = (DrawerLayout)first;
                NavigationView view = (NavigationView)second;

                layout.c(view, false);
                // Restores the same base scrim color that ValueUpdateListener mode 2 uses.
                layout.setScrimColor(-1728053248);
                return;
            }
            case 4: {
                View view = (View)first;
                HideBottomViewOnScrollBehavior behavior = (HideBottomViewOnScrollBehavior)second;
                behavior.G0 = null;
                // A visible view becomes INVISIBLE (4), not GONE, so it keeps its layout space.
                if (behavior.E0 == 1 && view.getVisibility() == 0) {
                    view.setVisibility(4);
                }
                return;
            }
            case 5: {
                View view = (View)first;
                HideViewOnScrollBehavior behavior = (HideViewOnScrollBehavior)second;
                behavior.F0 = null;
                if (behavior.E0 == 1 && view.getVisibility() == 0) {
                    view.setVisibility(4);
                }
                return;
            }
            case 6: {
                AnimatorRegistry pool = (AnimatorRegistry)first;
                // The animator is removed from both the registry and the host's running list.
                pool.remove((Animator)animation);

                AnimatorTrackingHost adapter = (AnimatorTrackingHost)second;
                adapter.runningAnimators.remove((Object)animation);
                return;
            }
            default: {
                // Covers mode 7 and every mode without its own case. first must be a
                // RevealOverlayTarget.
                RevealOverlayTarget circularRevealFrameLayout = (RevealOverlayTarget)first;
                circularRevealFrameLayout.setCircularRevealOverlayDrawable(null);
            }
        }
    }
}
