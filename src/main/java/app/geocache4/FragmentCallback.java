/*
 * Exposes two WaypointsFragment actions as a no-argument Kotlin function chosen by kind. Kind 0
 * dismisses the fragment. Any other kind changes the waypoints of the fragment's point and then
 * redraws the fragment.
 */
package app.geocache4;

import app.geocache.WaypointUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FragmentCallback implements Function0<Unit> {
    public final int kind;
    public final WaypointsFragment fragment;

    public FragmentCallback(WaypointsFragment waypointsFragment, int kind) {
        this.kind = kind;
        this.fragment = waypointsFragment;
    }

    @Override
    public final Unit invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        WaypointsFragment waypointsFragment = this.fragment;
        switch (kind) {
            case 0:
                waypointsFragment.dismiss();
                return unit;
            default:
                WaypointUtils waypointUtils = WaypointUtils.instance;
                // When the loaded count is zero, countWaypoints is called with both flags set. Any
                // other count calls unloadCacheWaypoints on the point's a field.
                if (WaypointUtils.countLoadedWaypoints(waypointsFragment.getPt()) == 0) {
                    waypointUtils.countWaypoints(waypointsFragment.getPt(), true, true);
                } else {
                    WaypointUtils.unloadCacheWaypoints(waypointsFragment.getPt().a, true);
                }
                // The redraw runs after either branch, so the fragment shows the state just set.
                waypointsFragment.updateContent();
                return unit;
        }
    }
}
