package app.quickadd

import app.dialog.BaseDrawerActivity
import app.draw2.ChangeType
import app.listing.ListItemParams
import app.map.ui.TrackSelectionLayer
import app.search.BundleResultHandler
import app.search.showSearchDialog
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint
import handlers.ActionHandler

/**
 * Item menu handlers of the quick add point screens (a PopupMenuHelper host: it gets the chosen
 * menu item and returns true when the menu is to close). [kind] selects the handler:
 *
 * - 0: menu of a quick add point button (QuickAddItemView.bindItem): [first] the
 *   QuickAddPointFragment, [second] the PointDraft, [third] the QuickAddItemView. Item 1 opens the
 *   edit dialog of the draft, item 2 removes the draft from the panel (the panel stores the rest).
 *   A draft is identified by its list item time (its creation time).
 * - 18: menu of a track selection point's popup button (ActionClickListener kind 1): [first] the
 *   TrackSelectionLayer, [second] the activity, [third] the SelectionPoint. Item 1 (edit location)
 *   marks the point as the edited one and opens the search dialog for its new location; the result
 *   goes to ActionHandler kind 5, which replaces the point at the edit index. Item 2 removes the
 *   point from the selection.
 */
class AddMapsBackAction(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : (ListItemParams) -> Boolean {

    override fun invoke(item: ListItemParams): Boolean {
        when (kind) {
            0 -> {
                val fragment = first as QuickAddPointFragment
                val draft = second as PointDraft
                val panel = third as QuickAddItemView
                when (item.itemId) {
                    1L -> fragment.showEditDialog(draft.time)
                    2L -> panel.removeItem(draft.time)
                }
            }

            18 -> {
                val mapSelection = first as TrackSelectionLayer
                val activity = second as BaseDrawerActivity
                val point = third as SelectionPoint
                val index = mapSelection.items.indexOfPoint(point)
                // A point no longer in the selection (removed meanwhile) has nothing to edit.
                if (index < 0) {
                    return true
                }
                when (item.itemId) {
                    1L -> {
                        mapSelection.editIndex = index
                        // One key for this request: registering again replaces the older listener.
                        val requestKey = "KEY_MAP_SELECTION_CHANGE_LOCATION"
                        activity.supportFragmentManager.setFragmentResultListener(
                            requestKey,
                            activity,
                            BundleResultHandler(0, ActionHandler(target = mapSelection, kind = 5))
                        )
                        showSearchDialog(activity, requestKey)
                    }
                    // Same as MapSelection.removePoint2 for a selection point: removed through the
                    // content, which refreshes the route, stores the UNDO state and fires a change.
                    2L -> mapSelection.items.removePoint(index, ChangeType.SEGMENT_INVALID, true, true)
                }
            }

            else -> throw IllegalArgumentException("unknown menu handler kind: $kind")
        }
        return true
    }
}
