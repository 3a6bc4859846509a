package app.dashboard4

import weltatra.android.locus.R

/**
 * Where a dashboard is shown on the map screen. The order is the one the dashboard code switches
 * on (by ordinal) and the order of the position spinner of [DashboardInfoEditFragment]: the side
 * panel over the map, the top and bottom overlays, the top and bottom panels that shrink the map,
 * and a separate screen. DashboardInfo stores the constant's name.
 *
 * @property titleRes name of the position shown to the user
 */
enum class OverlayPosition(@JvmField val titleRes: Int) {
    OVERLAY_CENTER(R.string.dashboard_position_overlay_center),
    OVERLAY_TOP(R.string.dashboard_position_overlay_top),
    OVERLAY_BOTTOM(R.string.dashboard_position_overlay_bottom),
    VIEW_TOP(R.string.dashboard_position_view_top),
    VIEW_BOTTOM(R.string.dashboard_position_view_bottom),
    SCREEN(R.string.dashboard_position_screen);

    companion object {

        /**
         * All positions in declaration order; a spinner position indexes this list.
         */
        @JvmField
        val allValues: List<OverlayPosition> = entries.toList()
    }
}
