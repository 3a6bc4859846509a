/*
 * Compose content lambda that redraws part of the waypoint list through the activity, with type
 * choosing the draw method: 0 drawWaypointList, 1 drawRoutePointItem, and any other value
 * drawEmptyWaypointList. Each call gets the same captured scope, enabled flag, items and selected
 * index, plus the Composer and flags derived from changedFlags.
 */
package routeplanner;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import java.util.List;
import kotlin.jvm.functions.Function2;
import sh.calvin.reorderable.ReorderableCollectionItemScope;
import app.values.Unit2;

public final class RoutePlannerPointAction implements Function2 {
    public final int type;
    public final int changedFlags;
    public final RoutePlannerActivity activity;
    public final ReorderableCollectionItemScope scrollRequest;
    public final boolean enabled;
    public final List items;
    public final int selectedIndex;

    public RoutePlannerPointAction(RoutePlannerActivity routePlannerActivity, ReorderableCollectionItemScope scrollRequest, boolean enabled, List list, int selectedIndex, int changedFlags, int type) {
        this.type = type;
        this.activity = routePlannerActivity;
        this.scrollRequest = scrollRequest;
        this.enabled = enabled;
        this.items = list;
        this.selectedIndex = selectedIndex;
        this.changedFlags = changedFlags;
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = this.changedFlags;
        // Bit 0 is forced on before updateChangedFlags; it is the bit that RoutePlannerMenuItem
        // reads as force. Example: changedFlags 6 becomes 7.
        int flags = ComposerUtils.updateChangedFlags(i | 1);
        RoutePlannerActivity routePlannerActivity = this.activity;
        ReorderableCollectionItemScope scrollRequest = this.scrollRequest;
        boolean z = this.enabled;
        List list = this.items;
        int index = this.selectedIndex;
        switch (this.type) {
            case 0:
                int i4 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawWaypointList(scrollRequest, z, list, index, composer, flags);
                break;
            case 1:
                int i5 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawRoutePointItem(scrollRequest, z, list, index, composer, flags);
                break;
            default:
                int i6 = RoutePlannerActivity.$stable;
                routePlannerActivity.drawEmptyWaypointList(scrollRequest, z, list, index, composer, flags);
                break;
        }
        return unit;
    }
}
