/*
 * A Kotlin Function0 callback that turns off the dashboard selection stored in AppPrefs and then
 * finishes the overlay activity. Both switch branches run the same steps, so mode never changes
 * the outcome. The preference is always disabled before finish() is called.
 */
package app.dashboard4;

import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity;

import app.prefs.AppPrefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayFinishAction implements Function0<Unit> {

    public final DashboardOverlayActivity activity;
    public final int mode;

    public OverlayFinishAction(DashboardOverlayActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (this.mode){
            case 0:
                AppPrefs.getDashboardSelection().disable();
                activity.finish();
                return Unit.INSTANCE;
            default:
                AppPrefs.getDashboardSelection().disable();
                activity.finish();
                return Unit.INSTANCE;
        }
    }
}
