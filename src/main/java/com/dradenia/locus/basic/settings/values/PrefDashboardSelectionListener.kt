package com.dradenia.locus.basic.settings.values

import app.connectivity.StringUtils
import app.listing.ListItemAdapter
import app.listing.ListItemParams as ListItem
import app.listing.ItemClickListener as OnItemClickListener

/** The item's value: the path of the dashboard it lists (the entry that hides it has none). */
private val ListItem.tag: Any?
    get() = value

/**
 * Listener which handles list item clicks.
 */
class PrefDashboardSelectionListener(
    private val selection: PrefDashboardSelection,
    private val callback: PrefDashboardSelection.DashboardSelectionFragment
) : OnItemClickListener {

    override fun onItemClick(
        sType: ListItemAdapter,
        sMode: ListItem,
        viewId: Int
    ) {
        // An id of Long.MIN_VALUE marks the entry that hides the dashboard, and it always counts
        // as a change.
        if (sMode.id == Long.MIN_VALUE) {
            callback.valueChanged = true
            selection.showDashboard = false
        } else {
            // A null tag becomes an empty string. The dashboard is shown only if
            // StringUtils.isValid accepts the value.
            val value = sMode.tag as String? ?: ""
            val showDashboard = StringUtils.isValid(value)
            // valueChanged is set only on a real difference, but the dialog closes on every click.
            if (selection.showDashboard != showDashboard || selection.lastDashboard != value) {
                selection.showDashboard = showDashboard
                selection.lastDashboard = value
                callback.valueChanged = true
            }
        }

        callback.finishDialog(false, false)
    }
}
