package app.layout.compose

import android.view.View
import app.listing.ItemClickListener
import app.ui4.DialogBuilder as ConfirmDialog
import app.ui4.DialogType as ConfirmType
import dialogs.ItemsDialog
import items.ItemEntry
import lists.ItemsList
import lists.ListEntry
import settings.AppSettings
import tools.setupList
import tracks.TrackRecorder

/**
 * Kinds 3, 4 and 5 of [DispatchLambda], moved out with their lines unchanged. This file stays
 * out of the build.
 *
 * No site builds DispatchLambda with these kinds: its only site, app.track5.TrackRecorder's
 * showNotification, uses kind 6. The types they need (ItemsDialog, ItemEntry, ItemsList,
 * ListEntry, AppSettings, setupList, tracks.TrackRecorder with updateState) are declared nowhere
 * in this code; they come from another version of the app.
 */
class DispatchLambdaUnresolved(
    @JvmField val first: Any?,
    @JvmField val argument: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            3 -> {
                // fill the list with items
                val items = second as List<*>
                val clickListener = third as ItemClickListener
                val list = p0 as ItemsList
                val params = setupList(list, items, argument, 12)
                params.itemStyle = AppSettings.get().listStyle.value()
                list.refresh()
                list.clickListener = clickListener
                return Unit
            }

            4 -> {
                val firstRef = first as kotlin.jvm.internal.Ref.IntRef
                val secondRef = second as kotlin.jvm.internal.Ref.IntRef
                val recorder = third as TrackRecorder
                // The cast only checks that p0 is a Long, and it throws otherwise; the value
                // itself is unused.
                p0 as Long
                TrackRecorder.updateState(firstRef, argument, secondRef, recorder, 1)
                return Unit
            }

            5 -> {
                // ask for confirmation before removing the item
                val dialog: androidx.fragment.app.Fragment = first as ItemsDialog
                val item = second as ItemEntry
                val view = third as View
                p0 as ListEntry
                val confirmDialog = ConfirmDialog(dialog.requireActivity(), ConfirmType.REMOVE, null)
                // The message is prefixed with argument; for example, 3 and an item named Home
                // give "3. Home".
                confirmDialog.message = "$argument. ${item.name}"
                confirmDialog.positiveListener = androidx.car.app.hardware.common.b_2(argument, dialog, view)
                ConfirmDialog.show(confirmDialog)
                // Returns true rather than Unit, unlike the other kinds.
                return true
            }

            else -> throw IllegalArgumentException("kind $kind stands in DispatchLambda")
        }
    }
}
