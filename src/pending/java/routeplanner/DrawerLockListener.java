/*
 * A drawer listener with two behaviours picked by caseIndex. Case 0 switches a DrawerLayoutEx's
 * lock mode as its drawer opens and closes; any other case acts only when the opened or closed
 * view is the NavigationView held in container.
 */
package routeplanner;

import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dradenia.android.library.androidCore.ui.views.DrawerLayoutEx;
import com.google.android.material.navigation.NavigationView;

import runnables.DeferredRunnable;

public final class DrawerLockListener extends DrawerLayout.SimpleDrawerListener {
    public final int caseIndex;
    public final ViewGroup container;

    public DrawerLockListener(ViewGroup viewGroup, int i) {
        super();
        this.caseIndex = i;
        this.container = viewGroup;
    }

    @Override
    public final void onDrawerOpened(View view) {
        switch (this.caseIndex) {
            case 0:
                ((DrawerLayoutEx) this.container).setDrawerLockMode(0);
                return;
            default:
                NavigationView navigationView = (NavigationView) this.container;
                if (view == navigationView) {
                    ea0.b_2 backOrchestrator = navigationView.V0;
                    // Posting defers the runnable until the view's message queue runs it, after
                    // this callback has returned.
                    view.post(new DeferredRunnable(backOrchestrator, 1));
                }
                return;
        }
    }

    @Override
    public final void onDrawerClosed(View view) {
        switch (this.caseIndex) {
            case 0:
                ((DrawerLayoutEx) this.container).setDrawerLockMode(1);
                return;
            default:
                NavigationView navigationView = (NavigationView) this.container;
                if (view == navigationView) {
                    navigationView.V0.W();
                    if (navigationView.Q0 && navigationView.P0 != 0) {
                        navigationView.P0 = 0;
                        navigationView.h(navigationView.getWidth(), navigationView.getHeight());
                    }
                }
                return;
        }
    }
}
