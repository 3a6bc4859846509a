/*
 * Runnable that changes one view's visibility with an alpha transition, gated on the menu's
 * canAnimate flag. Mode 0 hides the view only while animation is allowed. Any other mode shows it
 * only while animation is not allowed.
 */
package app.ui5;

import android.view.View;

import app.locus.intents.IntentApiHelper;

import com.dradenia.android.library.androidCore.ui.views.FloatingActionMenu;

import ui.animation.TransitionStyle;

public final class MenuVisibilityTask implements Runnable {

    public final FloatingActionMenu menu;
    public final View view;
    public final int mode;

    public MenuVisibilityTask(FloatingActionMenu floatingActionMenu, View view, int i) {
        this.mode = i;
        this.menu = floatingActionMenu;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                TransitionStyle transitionStyle = TransitionStyle.ALPHA;
                FloatingActionMenu floatingActionMenu = this.menu;
                View view = this.view;
                if (floatingActionMenu.canAnimate) {
                    // 4 is View.INVISIBLE, so the view keeps its layout space while fading out.
                    IntentApiHelper.setVisibilityAnimated(view, 4, transitionStyle);
                    return;
                }
                return;
            default:
                TransitionStyle transitionStyle2 = TransitionStyle.ALPHA;
                FloatingActionMenu floatingActionMenu2 = this.menu;
                View view2 = this.view;
                // The flag test is inverted here: showing happens only when canAnimate is false,
                // for example after MenuOpenStateTask mode 0 has run.
                if (!floatingActionMenu2.canAnimate) {
                    IntentApiHelper.setVisibilityAnimated(view2, 0, transitionStyle2);
                    return;
                }
                return;
        }
    }
}
