/*
 * Fades a target view in or out with an alpha transition, depending on whether the view passed to
 * accept can still scroll in one direction. Mode 0 tests downward scrolling and any other mode
 * tests upward scrolling. The target is made VISIBLE (0) while scrolling is possible and GONE (8)
 * once the edge is reached.
 */
package app.ui4;

import android.view.View;

import app.locus.intents.IntentApiHelper;

import ui.animation.TransitionStyle;

public final class ScrollFadeListener implements ViewConsumer {

    // 0 shows the target while the view can scroll down, anything else while it can scroll up
    public final int mode;

    public final View target;

    public ScrollFadeListener(int mode, View view) {
        this.mode = mode;
        this.target = view;
    }

    @Override // app.ui4.ViewConsumer
    public final void accept(View view) {
        int mode = this.mode;
        View target = this.target;
        TransitionStyle transitionStyle = TransitionStyle.ALPHA;
        switch (mode) {
            case 0:
                // A view with zero height has not been laid out yet, so the target is left
                // unchanged until a real measurement arrives.
                if (view.getHeight() != 0) {
                    if (view.canScrollVertically(1)) {
                        IntentApiHelper.setVisibilityAnimated(target, 0, transitionStyle);
                        return;
                    } else {
                        IntentApiHelper.setVisibilityAnimated(target, 8, transitionStyle);
                        return;
                    }
                }
                return;
            default:
                if (view.getHeight() != 0) {
                    if (view.canScrollVertically(-1)) {
                        IntentApiHelper.setVisibilityAnimated(target, 0, transitionStyle);
                        return;
                    } else {
                        IntentApiHelper.setVisibilityAnimated(target, 8, transitionStyle);
                        return;
                    }
                }
                return;
        }
    }
}
