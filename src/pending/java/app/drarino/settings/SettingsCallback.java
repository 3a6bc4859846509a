package app.drarino.settings;

import androidx.lifecycle.a1_2;

import com.dradenia.locus.settings.ui.SettingsActivity;

import app.maps.MapFeatures;
import app.sync.observer.BackgroundTaskCoroutine;

/**
 * The kind selects the action: 0 launches a background task for the view model, 1 calls
 * categoryResults.k(), and any other value opens MapFeatures with type 30.
 */
public final class SettingsCallback implements uk0.a_2 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SettingsCallback(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ek0.z_2 unit2 = ek0.z_2.a;
        switch (i) {
            case 0:
                // Every case asks the fragment for the view model at the moment of the call rather
                // than holding it.
                DrariNoSettingsViewModel viewModelCreateViewModel = owner.createViewModel();
                d9.a_2 scope = a1_2.k(viewModelCreateViewModel);
                co0.e_2 dispatcher = un0.p0_2.a;
                un0.e0_2.v(scope, co0.d_2.c, null, new BackgroundTaskCoroutine(viewModelCreateViewModel, "", null, 23), 2);
                return unit2;
            case 1:
                owner.createViewModel().categoryResults.k();
                return unit2;
            default:
                int i2 = SettingsActivity.staticInit;
                MapFeatures.openWithType(owner.I0(), 30L, null, 12);
                return unit2;
        }
    }
}
