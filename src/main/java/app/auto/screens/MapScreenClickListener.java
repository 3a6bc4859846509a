/*
 * Handles two NavigationScreen actions chosen by a fixed id: clearing the premium gate and
 * refreshing, or opening search.
 */
package app.auto.screens;

import androidx.car.app.ScreenManager;
import androidx.car.app.model.OnClickListener;

import app.auto.CarSession;

/**
 * Click listener.
 */
public final class MapScreenClickListener implements OnClickListener {

    public final int actionId;
    public final NavigationScreen screen;

    public MapScreenClickListener(NavigationScreen screen, int actionId) {
        this.actionId = actionId;
        this.screen = screen;
    }

    @Override
    public void onClick() {
        int actionId = this.actionId;
        NavigationScreen screen2 = this.screen;
        switch (actionId) {
            case 0:
                // Clearing the flag alone does not redraw anything. requestRefresh makes the host
                // ask for a new template that reflects the flag.
                screen2.premiumGate = false;
                screen2.requestRefresh();
                return;
            default:
                // Any id other than 0 pushes a SearchScreen onto the session's screen stack above
                // this screen, so going back returns here.
                CarSession session = screen2.host;

                Object carService = session.getCarContext().getCarService(ScreenManager.class);
                carService.getClass();
                ((ScreenManager) carService).push(new SearchScreen(session));
                return;
        }
    }
}
