/*
 * Back handling for the route planner that reports the view model's hiddenByMode flag while the
 * screen is active, and false otherwise; the flag must hold a non-null Boolean or the unboxing
 * cast throws.
 */
package routeplanner;

import back.BackHandler;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

public final class RoutePlannerBackHandler extends BackHandler {
    public final RoutePlannerActivity activity;

    public RoutePlannerBackHandler(RoutePlannerActivity k) {
        super(k);
        this.activity = k;
    }

    @Override
    public final boolean isHiddenByMode() {
        RoutePlannerActivity k = this.activity;
        if (k.isScreenActive()) {
            return (Boolean) k.getViewModel().hiddenByMode.getValue();
        }
        return false;
    }
}
