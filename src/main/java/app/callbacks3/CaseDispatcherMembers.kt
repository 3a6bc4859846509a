package app.callbacks3

import android.content.Context
import app.db2.BaseItemsDatabase
import app.dbsync.SyncViewModel
import app.manual.ManualLinks

/**
 * Number of item records stored in this database ([BaseItemsDatabase.getItemCount]).
 */
fun BaseItemsDatabase.countItems(): Int = getItemCount()

/**
 * Backs up the local points and tracks, clears them and starts a fresh sync from the server:
 * [SyncViewModel.startSync]'s task (app.folder.BackgroundTask case 17, which logs its failures as
 * "clearDataAndSync()").
 */
fun SyncViewModel.clearDataAndSync() = startSync()

/**
 * Opens the manual page with [manualId] ([ManualLinks.openManualFor]).
 */
fun ManualLinks.open(context: Context, manualId: Int) = openManualFor(context, manualId)

/**
 * Sets the rows of the list: an adapter over [items] (list item params, rows with their icons)
 * that the next [app.listing.ListBuilder.configure] attaches.
 *
 * @param multiSelect rows may be checked, each on its own: a click toggles a row's checked state
 * before the click listener hears of it ([app.listing.ListItemAdapter.onClick])
 */
internal fun app.listing.ListBuilder.setItems(items: List<*>, multiSelect: Boolean): app.listing.ModeListAdapter {
    if (multiSelect) {
        for (item in items) {
            (item as? app.listing.ListItemParams)?.selectable = true
        }
    }
    return createAdapter(items, 1, null)
}

/**
 * Readies the look of a list whose rows carry icons: dividers that start after the icon
 * ([app.listing.ListBuilder.useListIconDivider]), the divider that the list dialogs' builders
 * (RowMenuCallback, ItemAction, ConfigBlock) set right after their adapter.
 */
internal fun app.listing.ListBuilder.prepare() = useListIconDivider()

/**
 * Completes the list's layout: the card padding above and below the rows
 * ([app.listing.ListBuilder.applyCardPadding]), which the same builders set with the divider.
 */
internal fun app.listing.ListBuilder.commit() = applyCardPadding()
