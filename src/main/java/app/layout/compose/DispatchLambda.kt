/*
 * Configures a toast when invoked with a ToastBuilder, using the values stored at construction.
 * The activity in first becomes the context, argument is read as a string resource for the text,
 * second is an optional icon resource for the action, and third is the action handler. The three
 * constructors differ only in parameter order. All of them fill the same fields, and invoke never
 * reads kind to choose a path.
 */
package app.layout.compose

import app.dialog.BaseDrawerActivity
import android.view.View
import app.context.ResourceUtils
import androidx.compose.foundation.gestures.Orientation as ScrollOrientation
import app.graphics.IconBuilder
import app.listing.ItemClickListener
import androidx.compose.ui.layout.IntrinsicMeasureScope as LayoutInfoScope
import androidx.compose.ui.layout.Placeable as LayoutPlaceable
import androidx.compose.ui.layout.MeasureScope as MeasureContext
import androidx.compose.ui.layout.Placeable.PlacementScope as PlacementContext
import weltatra.android.locus.R
import androidx.compose.runtime.snapshots.StateObject as TrackedState
import app.toast.ToastBuilder
import app.ui4.DialogBuilder
import app.ui4.DialogType
import androidx.compose.ui.unit.LayoutDirection as LayoutDir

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
     * Takes the same values as the first constructor, with second placed before argument.
     */
    constructor(first: Any?, second: Any?, argument: Int, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.argument = argument
        this.third = third
    }

    /**
     * Takes the same values again, with argument passed last.
     */
    constructor(first: Any?, second: Any?, third: Any?, argument: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.argument = argument
    }

    override fun invoke(p0: Any?): Any? {
        // The only branch is else, so every kind value runs the toast setup below.
        when (kind) {
            else -> {
                // set up content of the toast
                val activity = first as BaseDrawerActivity
                // A null here leaves actionIcon null at the assignment further down.
                val iconRes = second as Int?
                val onClick = third as (Any?) -> Any?
                val builder = p0 as ToastBuilder
                builder.context = activity
                // The text is looked up from argument as a string resource, never passed as
                // literal text.
                builder.text = ResourceUtils.getStringRes(argument)
                builder.icon = IconBuilder.of(R.drawable.ic_track_record).buildDrawable()
                builder.actionIcon = iconRes?.let { IconBuilder.of(it).buildDrawable() }
                builder.actionHandler = onClick
                // Returns Unit after setting up the builder. The toast itself is not shown here.
                return Unit
            }
        }
    }
}
