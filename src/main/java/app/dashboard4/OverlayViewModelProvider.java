/*
 * Supplies the activity's view-model plumbing, chosen by mode: 0 returns the default
 * ViewModelProvider factory, 1 the ViewModelStore, and any other value the default creation
 * extras. The result is typed as Object, so callers must cast it to match the mode they built.
 */
package app.dashboard4;

import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;

import kotlin.jvm.functions.Function0;

public final class OverlayViewModelProvider implements Function0 {

    public final DashboardOverlayActivity activity;
    public final int mode;

    public OverlayViewModelProvider(DashboardOverlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.mode){
            case 0:
                return  activity.getDefaultViewModelProviderFactory();

            case 1:
                return  activity.getViewModelStore();
            default:
                return  activity.getDefaultViewModelCreationExtras();
        }
     }
}
