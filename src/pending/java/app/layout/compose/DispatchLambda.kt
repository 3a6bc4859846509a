package app.layout.compose

import app.dialog.BaseDrawerActivity
import android.view.View
import app.context.ResourceUtils
import dialogs.ItemsDialog
import androidx.compose.foundation.gestures.Orientation as ScrollOrientation
import app.graphics.IconBuilder
import items.ItemEntry
import app.listing.ItemClickListener
import lists.ItemsList
import lists.ListEntry
import androidx.compose.ui.layout.IntrinsicMeasureScope as LayoutInfoScope
import androidx.compose.ui.layout.Placeable as LayoutPlaceable
import androidx.compose.ui.layout.MeasureScope as MeasureContext
import androidx.compose.ui.layout.Placeable.PlacementScope as PlacementContext
import weltatra.android.locus.R
import settings.AppSettings
import androidx.compose.runtime.snapshots.StateObject as TrackedState
import app.toast.ToastBuilder
import tools.setupList
import tracks.TrackRecorder
import app.ui4.DialogBuilder as ConfirmDialog
import app.ui4.DialogType as ConfirmType
import androidx.compose.ui.unit.LayoutDirection as LayoutDir

/**
 * One function object whose behaviour is chosen by kind. The meaning of first, second, third and
 * argument depends on kind.
 */
class DispatchLambda : (Any?) -> Any? {
    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val argument: Int

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, argument: Int, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.argument = argument
        this.second = second
        this.third = third
    }

    /**
     * Same fields as the first constructor; only the parameter order differs, and every
     * constructor assigns all five.
     */
    constructor(first: Any?, second: Any?, argument: Int, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.argument = argument
        this.third = third
    }

    constructor(first: Any?, second: Any?, third: Any?, argument: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.argument = argument
    }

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
                val firstRef = first as kotlin.jvm.internal.z_2
                val secondRef = second as kotlin.jvm.internal.z_2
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

            else -> {
                // set up content of the toast
                val activity = first as BaseDrawerActivity
                val iconRes = second as Int?
                val onClick = third as (Any?) -> Any?
                val builder = p0 as ToastBuilder
                builder.context = activity
                // Here argument is read as a string resource id.
                builder.text = ResourceUtils.getStringRes(argument)
                builder.icon = IconBuilder.of(R.drawable.ic_track_record).buildDrawable()
                builder.actionIcon = iconRes?.let { IconBuilder.of(it).buildDrawable() }
                builder.actionHandler = onClick
                return Unit
            }
        }
    }
}
