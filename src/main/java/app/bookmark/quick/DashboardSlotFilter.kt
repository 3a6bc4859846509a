package app.bookmark.quick

import app.dashboard5.ItemVisibility
import app.dispatch4.TrackRecordFragment

/**
 * Filter of the dashboard item chooser opened for one slot of the track recording dashboard.
 * Items already placed on the dashboard count as selected; choosing an item puts it into the slot
 * at [slotIndex] of the saved order and rebuilds the dashboard.
 *
 * @property fragment   track recording screen that shows the dashboard
 * @property slotIndex  position of the chosen slot in the saved order; -1 when the slot's item is
 *                      not in the order, and a choice then changes nothing
 */
class DashboardSlotFilter(
    private val fragment: TrackRecordFragment,
    private val slotIndex: Int
) : ItemVisibility {

    // Read once per chooser, so every check sees the order the chooser was opened with.
    private val selected = TrackRecordFragment.loadDashboardOrder()

    override fun isVisibleAt(id: Int): Boolean {
        return selected.contains(id)
    }

    override fun onSelectionChanged(position: Int) {
        if (slotIndex !in selected.indices) {
            return
        }
        selected[slotIndex] = position
        TrackRecordFragment.saveDashboardOrder(selected)
        // A new item type needs a new view, so the panel is built again from the saved order.
        fragment.dashboardPanel.reload()
        fragment.updateDashboard(true)
    }
}
