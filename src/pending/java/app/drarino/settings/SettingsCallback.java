/*
 * Zero-argument callbacks for the settings screen, chosen by kind. Kind 0 starts a
 * BackgroundTaskCoroutine for the fragment's view model. Kind 1 calls a method on the view model's
 * category results. Any other kind calls MapFeatures.openWithType with the fragment's I0() result.
 */
package app.drarino.settings;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.locus.settings.ui.SettingsActivity;

import app.maps.MapFeatures;
import app.sync.observer.BackgroundTaskCoroutine;

public final class SettingsCallback implements kotlin.jvm.functions.Function0 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SettingsCallback(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                DrariNoSettingsViewModel viewModelCreateViewModel = owner.createViewModel();
                kotlinx.coroutines.CoroutineScope scope = ViewModelKt.getViewModelScope(viewModelCreateViewModel);
                co0.e_2 dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                // Launched in the view model's scope on the IO dispatcher, so clearing the view
                // model cancels the task.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTaskCoroutine(viewModelCreateViewModel, "", null, 23));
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
