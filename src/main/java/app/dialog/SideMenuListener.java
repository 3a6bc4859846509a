/*
 * Handles drawer open, close, slide and state events with one listener whose behaviour is chosen
 * by type. Each case casts target to the class it needs: type 0 is a BaseActivity whose options
 * menu is refreshed, type 1 is a DrawerLayoutEx whose own listener list gets every event, type 2
 * is a StoreActivity whose drawer is unlocked or locked, and any other value is a
 * MainActivityBase. Both fields are set once, in the constructor.
 */
package app.dialog;

import app.activity2.BaseActivity;

import android.view.KeyEvent;
import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.DrawerLayoutEx;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.features.store.gui.StoreActivity;

import app.base2.MainActivityBase;

import app.ui4.ViewHelper;
import o.ViewUtils;

public final class SideMenuListener implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
    public final int type;

    /**
     * The object the callbacks act on. Its class must match type, or the first event that casts it
     * throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public SideMenuListener(KeyEvent.Callback callback, int type) {
        this.type = type;
        this.target = callback;
    }

    private final void ignoreSlide(View view, float offset) {}

    private final void skipSlide(View view, float offset) {}

    private final void ignoreStateChange(int state) {}

    private final void skipStateChange(int state) {}

    @Override
    public void onDrawerOpened(View view) {
        View drawerView = view;
        switch (this.type) {
            case 0:
                ((BaseActivity) this.target).invalidateOptionsMenu();
                return;
            case 1:
                DrawerLayoutEx drawerLayoutEx = (DrawerLayoutEx) this.target;
                // The listener count is read once, before the loop, and each listener in
                // drawerListeners gets the same drawer view in list order.
                int size = drawerLayoutEx.drawerListeners.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.drawerlayout.widget.DrawerLayout.DrawerListener) drawerLayoutEx.drawerListeners.get(i)).onDrawerOpened(drawerView);
                }
                return;
            case 2:
                // getClass() throws NullPointerException on a null drawer view, so a null view
                // fails before the lock mode changes. Lock mode 0 unlocks the drawer.
                drawerView.getClass();
                ((StoreActivity) this.target).drawerLayout.setDrawerLockMode(0);
                return;
            default:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                // The lock mode changes only once isDrawerReady() is true; before that, opening
                // the drawer changes nothing here.
                if (mainActivityBase.isDrawerReady()) {
                    mainActivityBase.drawerLayout.setDrawerLockMode(0);
                    return;
                }
                return;
        }
    }

    @Override
    public void onDrawerClosed(View view) {
        View drawerView = view;
        switch (this.type) {
            case 0:
                BaseActivity baseActivity = (BaseActivity) this.target;
                baseActivity.invalidateOptionsMenu();
                // RoutePlannerActivity keeps the fragments in its drawer content after closing;
                // every other activity has them removed.
                if (!(baseActivity instanceof RoutePlannerActivity)) {
                    ViewHelper.removeFragments(baseActivity, baseActivity.drawerContent.getId());
                }
                return;
            case 1:
                DrawerLayoutEx drawerLayoutEx = (DrawerLayoutEx) this.target;
                int size = drawerLayoutEx.drawerListeners.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.drawerlayout.widget.DrawerLayout.DrawerListener) drawerLayoutEx.drawerListeners.get(i)).onDrawerClosed(drawerView);
                }
                return;
            case 2:
                drawerView.getClass();
                ((StoreActivity) this.target).drawerLayout.setDrawerLockMode(1);
                return;
            default:
                MainActivityBase mainActivityBase = (MainActivityBase) this.target;
                // The steps run in order: clear the panel tags, lock the drawer closed, pop the
                // whole back stack (a null name with flag 1 is inclusive), remove the drawer
                // fragments, then hide drawerContent. An exception at any step is logged as a
                // warning, and the later steps are skipped.
                try {
                    mainActivityBase.getPanelTags().clear();
                    if (mainActivityBase.isDrawerReady()) {
                        mainActivityBase.drawerLayout.setDrawerLockMode(1);
                    }
                    mainActivityBase.getSupportFragmentManager().popBackStackImmediate(null, 1);
                    ViewHelper.removeFragments(mainActivityBase, mainActivityBase.drawerContent.getId());
                    ViewUtils.setVisible(mainActivityBase.drawerContent, false);
                    return;
                } catch (Exception e) {
                    Logger.logWarning(e, "initializeSlidingMenu, onClose()");
                    return;
                }
        }
    }

    @Override
    public void onDrawerStateChanged(int state) {
        int drawerState = state;
        switch (this.type) {
            case 0:
                return;
            case 1:
                DrawerLayoutEx drawerLayoutEx = (DrawerLayoutEx) this.target;
                int size = drawerLayoutEx.drawerListeners.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.drawerlayout.widget.DrawerLayout.DrawerListener) drawerLayoutEx.drawerListeners.get(i)).onDrawerStateChanged(drawerState);
                }
                return;
            case 2:
                return;
            default:
                // main content is enabled only while the drawer is idle
                boolean enabled = true;
                // Example: state 0 (idle) gives 1, the test fails, and enabled stays true. State 1
                // or 2 (dragging or settling) gives 0, so enabled becomes false.
                if ((drawerState == 0 ? 1 : 0) == 0) {
                    enabled = false;
                }
                ((MainActivityBase) this.target).mainView.setEnabled(enabled);
                return;
        }
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        View drawerView = view;
        float offset = slideOffset;
        switch (this.type) {
            case 0:
                return;
            case 1:
                DrawerLayoutEx drawerLayoutEx = (DrawerLayoutEx) this.target;
                int size = drawerLayoutEx.drawerListeners.size();
                for (int i = 0; i < size; i++) {
                    ((androidx.drawerlayout.widget.DrawerLayout.DrawerListener) drawerLayoutEx.drawerListeners.get(i)).onDrawerSlide(drawerView, offset);
                }
                return;
            case 2:
                // Case 2 only checks for null here; case 0 and the default ignore slide events.
                drawerView.getClass();
                return;
            default:
                return;
        }
    }
}
