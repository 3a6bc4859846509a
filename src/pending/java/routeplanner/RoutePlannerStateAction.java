/*
 * Function0 bound to one point position, with type choosing the action. Type 0 stores the position
 * in the view model's pendingSelection and opens the search dialog; types 1 and 2 both remove the
 * point at that position; any other value inserts a point there.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import flow.StateValueFlow;
import kotlin.jvm.functions.Function0;
import app.values.Unit2;

public final class RoutePlannerStateAction implements Function0 {

    public final int type;
    public final RoutePlannerActivity activity;
    public final int index;

    public RoutePlannerStateAction(RoutePlannerActivity routePlannerActivity, int index, int type) {
        this.type = type;
        this.activity = routePlannerActivity;
        this.index = index;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        int i = this.index;
        RoutePlannerActivity routePlannerActivity = this.activity;
        switch (this.type) {
            case 0:
                int i2 = RoutePlannerActivity.$stable;
                StateValueFlow stateFlow = routePlannerActivity.getViewModel().pendingSelection;
                Integer valueOf = Integer.valueOf(i);
                // getClass() throws NullPointerException if pendingSelection is null, before any
                // state is written.
                stateFlow.getClass();
                // The position is stored before showSearchDialog is called; null and the boxed
                // index go to updateState as they stand.
                stateFlow.updateState(null, valueOf);
                routePlannerActivity.showSearchDialog();
                break;
            case 1:
                int i4 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().removePointAt(i);
                break;
            case 2:
                int i5 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().removePointAt(i);
                break;
            default:
                int i6 = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().insertPointAt(i);
                break;
        }
        return unit;
    }
}
