/*
 * Pointer input handler for one route point entry on the route planner screen. When the entry has
 * neither a previous nor a next point, it returns Unit at once and sets up no gesture handling.
 * Otherwise it passes the scope and a new RoutePlannerRouteCoroutine, built from the same entry,
 * the s5.c_2 value and the activity, to z1.c_2.i and returns its result.
 */
package routeplanner;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

public final class RoutePlannerPointerHandler implements PointerInputEventHandler {
    public final RoutePointEntry pointerState;
    public final s5.c_2 scrollState;
    public final RoutePlannerActivity activity;
    public RoutePlannerPointerHandler(RoutePointEntry state, s5.c_2 density, RoutePlannerActivity routePlannerActivity) {
        this.pointerState = state;
        this.scrollState = density;
        this.activity = routePlannerActivity;
    }
    @Override
    public final Object invoke(q4.a0_2 pointerInputScope, kotlin.coroutines.Continuation continuation) {
        // Both neighbours must be null to skip, so an entry with only one neighbour is still
        // handled.
        if (this.pointerState.previousPoint() == null && this.pointerState.nextPoint() == null) {
            return kotlin.Unit.INSTANCE;
        }
        return z1.c_2.i(pointerInputScope, new RoutePlannerRouteCoroutine(this.pointerState, this.scrollState, this.activity, null), continuation);
    }
}
