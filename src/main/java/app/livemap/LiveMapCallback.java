package app.livemap;

import android.os.Bundle;

import app.actions5.ActionSource;
import app.actions7.MenuActionHandler;
import app.dialog.BaseDrawerActivity;
import app.geocaching.map.GcLiveMapSettingsFragment;

import o.DialogShower;

/**
 * Click handler of the geocaching live-map action: opens the live-map settings dialog, where the
 * live map is switched on or off and set up (the same step the live-map drawer entry executes).
 */
public final class LiveMapCallback implements MenuActionHandler {

    /**
     * Variant of the handler; the action registry registers variant 1, the live-map settings.
     */
    public final int kind;

    public LiveMapCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void handle(BaseDrawerActivity activity, ActionSource source, Bundle extras) {
        GcLiveMapSettingsFragment fragment = new GcLiveMapSettingsFragment();
        // A dialog with the same tag that is already shown is replaced.
        DialogShower.show(activity, fragment, fragment.getClass().getName());
    }
}
