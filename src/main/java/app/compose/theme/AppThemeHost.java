package app.compose.theme;

import app.dialog.EventViewModel;

/**
 * View model of the premium promo screen: EventViewModel's behaviour, plus the back press.
 */
public final class AppThemeHost extends EventViewModel {

    /**
     * The user pressed back on the screen: the screen is asked to close (the plain event, see
     * {@link #sendDefaultEvent()}).
     */
    public final void onBackPressed() {
        sendDefaultEvent();
    }
}
