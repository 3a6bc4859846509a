/*
 * Click listener for the route planner activity. Type 0 opens the profile chooser; any other value
 * runs action 10309 through ActionRegistry2, passing the activity, the clicked view and the
 * ROUTE_PLANNER source.
 */
package routeplanner;

import app.actions5.ActionSource;
import android.view.View;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import app.actions7.ActionRegistry2;

public final class RoutePlannerClickListener implements View.OnClickListener {

    public final int type;
    public final RoutePlannerActivity activity;

    public RoutePlannerClickListener(RoutePlannerActivity routePlannerActivity, int type) {
        this.type = type;
        this.activity = routePlannerActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        RoutePlannerActivity routePlannerActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = RoutePlannerActivity.$stable;
                routePlannerActivity.showProfileChooser();
                break;
            default:
                int i2 = RoutePlannerActivity.$stable;
                Object actionRegistry = ActionRegistry2.INSTANCE;
                // null and 16 are passed to executeActionWithDefaults as they stand.
                ActionRegistry2.executeActionWithDefaults(10309L, routePlannerActivity, view, ActionSource.ROUTE_PLANNER, null, 16);
                break;
        }
    }
}
