/*
 * Function0 acting on one SelectionPointItem of the activity's map selection, with type choosing
 * the action. Type 0 hands the item's point to handleClickPoint, type 1 marks the item for editing
 * and opens the search dialog, and any other value removes the item's point.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import kotlin.jvm.functions.Function0;
import app.draw2.MapSelection;
import app.values.Unit2;

public final class RoutePlannerPointEdit implements Function0 {

    public final int type;
    public final RoutePlannerActivity activity;
    public final SelectionPointItem item;

    public RoutePlannerPointEdit(RoutePlannerActivity routePlannerActivity, SelectionPointItem selectionPointItem, int type) {
        this.type = type;
        this.activity = routePlannerActivity;
        this.item = selectionPointItem;
    }

    @Override // lambda.function.Function0
    public final Object invoke() {
        Unit2 unit = Unit2.INSTANCE;
        SelectionPointItem selectionPointItem = this.item;
        RoutePlannerActivity routePlannerActivity = this.activity;
        switch (this.type) {
            case 0:
                int i = RoutePlannerActivity.$stable;
                routePlannerActivity.getViewModel().mapController.getSelection().handleClickPoint(routePlannerActivity, selectionPointItem.point);
                break;
            case 1:
                int i2 = RoutePlannerActivity.$stable;
                // editIndex becomes the position of the item's selectionPoint in the points list,
                // or -1 when the list doesn't hold it. It is set before showSearchDialog is
                // called.
                routePlannerActivity.getViewModel().mapController.getSelection().editIndex =
                        routePlannerActivity.getViewModel().mapController.getSelection().items.points.indexOf(selectionPointItem.selectionPoint);
                routePlannerActivity.showSearchDialog();
                break;
            default:
                int i4 = RoutePlannerActivity.$stable;
                MapSelection selection2 = routePlannerActivity.getViewModel().mapController.getSelection();
                // Removal goes through removePoint2 with the item's point, not with the
                // selectionPoint that type 1 looks up.
                selection2.removePoint2(selectionPointItem.point);
                break;
        }
        return unit;
    }
}
