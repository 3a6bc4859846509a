/*
 * Runs one logs manager action when invoked, chosen by mode, through the adapter attached to the
 * fragment's rvContainer.
 */
package app.geocache4

import app.listing.ListItemParams
import app.launcher.HomeLauncher
import com.dradenia.locus.basic.geocaching.gui.LogsManagerFragment

/**
 *  actions of the logs manager, chosen by mode: 1 checks all items, other non-zero modes invert the checks
 */
class LogsManagerSelectionAction(
    val fragment: LogsManagerFragment,
    val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            // Mode 0 returns to the home screen instead of changing selection.
            0 -> HomeLauncher.callToHome(fragment.requireActivity())
            1 -> {
                (fragment.rvContainer.adapter as LogsAdapter?)?.let { adapter ->
                    for (i in 0 .. adapter.items.size) {
                        (adapter.itemAt(i, false) as ListItemParams?)?.apply { checked = true }
                    }
                    // Redraws once after all flags are set; nothing happens when no adapter is
                    // attached.
                    adapter.refreshItems()
                }
            }
            else -> {
                (fragment.rvContainer.adapter as LogsAdapter?)?.let { adapter ->
                    for (i in 0 .. adapter.items.size) {
                        (adapter.itemAt(i, false) as ListItemParams?)?.apply { checked = !checked }
                    }
                    // Indices for which itemAt returns null are skipped before the single refresh.
                    adapter.refreshItems()
                }
            }
        }
    }
}
