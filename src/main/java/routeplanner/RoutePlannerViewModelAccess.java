/*
 * Function0 that reads one view-model source from the activity each time it is invoked; nothing is
 * cached.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import kotlin.jvm.functions.Function0;

public final class RoutePlannerViewModelAccess implements Function0 {

    public final int type;
    public final RoutePlannerActivity activity;

    public RoutePlannerViewModelAccess(RoutePlannerActivity routePlannerActivity, int type) {
        this.type = type;
        this.activity = routePlannerActivity;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        // Type 0 gives the default provider factory, 1 gives the view-model store, and any other
        // value gives the default creation extras.
        switch (this.type) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
