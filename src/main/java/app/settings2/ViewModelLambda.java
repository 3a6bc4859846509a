/*
 * Supplies one of the activity's view-model objects on demand, chosen by type: 0 gives the default
 * provider factory, 1 the view-model store, and any other value the default creation extras.
 */
package app.settings2;

import com.dradenia.locus.settings.ui.SettingsActivity;
import kotlin.jvm.functions.Function0;

public final class ViewModelLambda implements Function0 {
    public final int type;
    public final SettingsActivity activity;

    public ViewModelLambda(SettingsActivity settingsActivity, int i) {
        this.type = i;
        this.activity = settingsActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        SettingsActivity settingsActivity = this.activity;
        switch (i) {
            case 0:
                return settingsActivity.getDefaultViewModelProviderFactory();
            case 1:
                return settingsActivity.getViewModelStore();
            // Any type other than 0 or 1, including negatives, lands here.
            default:
                return settingsActivity.getDefaultViewModelCreationExtras();
        }
    }
}
