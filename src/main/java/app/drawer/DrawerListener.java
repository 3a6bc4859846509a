/*
 * Receives a drawer's slide progress, its opened and closed events, and changes of drag state.
 */
package app.drawer;

import android.view.View;

public interface DrawerListener {
    void onDrawerSlide(View drawerView, float slideOffset);
    void onDrawerOpened(View drawerView);
    void onDrawerClosed(View drawerView);
    void onDrawerStateChanged(int newState);
}
