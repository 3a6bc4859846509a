package widgets;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dradenia.android.library.core.gui.views.DrawerLayoutEx;

import java.util.ArrayList;

/**
 * The single listener a {@link DrawerLayoutEx} installs on itself: hands every drawer event to all
 * listeners registered through its setDrawerListener, in registration order.
 */
public final class DrawerEventListener implements DrawerLayout.DrawerListener {

    public final DrawerLayoutEx owner;

    public DrawerEventListener(DrawerLayoutEx owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        for (DrawerLayout.DrawerListener listener : listeners()) {
            listener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        for (DrawerLayout.DrawerListener listener : listeners()) {
            listener.onDrawerOpened(drawerView);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        for (DrawerLayout.DrawerListener listener : listeners()) {
            listener.onDrawerClosed(drawerView);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        for (DrawerLayout.DrawerListener listener : listeners()) {
            listener.onDrawerStateChanged(newState);
        }
    }

    /**
     * A copy, so a listener may register or remove listeners while being called.
     */
    private ArrayList<DrawerLayout.DrawerListener> listeners() {
        ArrayList<DrawerLayout.DrawerListener> list = owner.drawerListeners;
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
