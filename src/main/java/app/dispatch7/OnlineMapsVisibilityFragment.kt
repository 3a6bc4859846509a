/*
 * Shows a dialog that lists online map layers as checkable rows, with a panel to select or clear
 * all of them. createDialog2 sets each row's check state from its layer's visibility setting and
 * wires the panel actions to updateSelection. updateSelection changes only the rows whose state
 * differs, then saves each change through setMapVisible and redraws that row. setMapVisible also
 * raises MapManagerActivity.refreshOnResume.
 */
package app.dispatch7

import android.app.Dialog
import android.os.Bundle
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.content
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.ui4.AnalyticsParams
import app.callbacks2.ActionDispatcher
import app.listing.ListBuilder
import app.listing.ListItemParams
import com.dradenia.locus.features.mapManager.old.MapManagerActivity

class OnlineMapsVisibilityFragment: BaseDialogFragment2() {

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        @Suppress("UNCHECKED_CAST")
        val items = OnlineManager.getMapItems(false) as ArrayList<ListItemParams>
        for (l in items) {
            (l.payload as? OnlineMapLayer)?.let {
                l.selectable = true
                // Rows whose payload is not an OnlineMapLayer stay unselectable and keep their
                // check state.
                l.checked = it.isVisibleSetting
            }
        }

        val (view, rv) = ListBuilder(requireContext(), ActionDispatcher(
            15, items, this)).createRecyclerViewWithShadow() as Pair<android.view.View, RecyclerView>
        val dialog = DialogBuilder(requireContext(), true)
            .content {
                DialogFrameColumn {
                    // Both actions capture the same items list and recycler view, so the changes
                    // they make are the rows the adapter shows.
                    SelectionPanel(
                        contentPaddingHorizontal = DIALOG_BUTTON_SIDE_SPACE.dp,
                        onCancelSelection = { updateSelection(items, rv, false) },
                        onSelectAll = { updateSelection(items, rv, true) }
                    )
                }
            }
            .setCustomView(view)

        return dialog.create()
    }

    override fun onDismissFragment() {
        // Sets dismissRequested, then calls onDismiss2 on the host, but only when the host is a
        // MapManagerActivity.
        dismissRequested = true
        (activity as? MapManagerActivity)?.onDismiss2()
    }

    override fun getState() = AnalyticsParams("Online maps visibility",
        "OnlineMapsVisibilityFragment", null, null)

    companion object {
        /**
         * Update selection according to incoming value of `select`.
         */
        @JvmStatic
        fun updateSelection(
            items: ArrayList<ListItemParams>,
            rv: RecyclerView,
            select: Boolean
        ) {
            for (i in items.indices) {
                val item = items[i]
                // items without valid ID are not maps
                if (item.itemId == -9223372036854775807L) {
                    continue
                }
                // Only rows whose checked value differs from select are touched; for example,
                // select = true over checked [true, false] changes and notifies index 1 only.
                if (select && !item.checked) {
                    item.checked = true
                    setMapVisible(item, true)
                    rv.adapter?.notifyItemChanged(i)
                } else if (!select && item.checked) {
                    item.checked = false
                    setMapVisible(item, false)
                    rv.adapter?.notifyItemChanged(i)
                }
            }
        }

        /**
         * Set map visibility.
         */
        @JvmStatic
        fun setMapVisible(item: ListItemParams, visible: Boolean) {
            // This guard returns before the unchecked cast to OnlineMapLayer below.
            if (item.itemId == -9223372036854775807L) {
                return
            }

            (item.payload as OnlineMapLayer).setVisibleSetting(visible)
            // Set after every visibility change, including each row changed by updateSelection.
            MapManagerActivity.refreshOnResume = true
        }
    }
}
