/*
 * Supplies empty slide and state-change callbacks; subclasses must still implement opened and
 * closed, and cannot override onDrawerStateChanged because it is final.
 */
package app.drawer;

import android.view.View;

public abstract class SimpleDrawerListener implements DrawerListener {

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
