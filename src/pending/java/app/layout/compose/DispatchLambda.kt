package app.layout.compose

import app.dialog.BaseDrawerActivity
import android.view.View
import callbacks.ToastAction
import app.context.ResourceUtils
import dialogs.ItemsDialog
import androidx.compose.foundation.gestures.Orientation as ScrollOrientation
import icons.IconBuilder
import items.ItemEntry
import app.listing.ItemClickListener
import lists.ItemsList
import lists.ListEntry
import maps.DependencyLevels
import androidx.compose.ui.layout.IntrinsicMeasureScope as LayoutInfoScope
import androidx.compose.ui.layout.Placeable as LayoutPlaceable
import androidx.compose.ui.layout.MeasureScope as MeasureContext
import androidx.compose.ui.layout.Placeable.PlacementScope as PlacementContext
import weltatra.android.locus.R
import runtime.DerivedValue
import settings.AppSettings
import snapshots.NestingCounter
import androidx.compose.runtime.snapshots.StateObject as TrackedState
import textfield.TextLayoutHolder
import textfield.TextScrollLayout
import textfield.getCursorRect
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
            // argument is the cross-axis space. A child's own crossAxisAlignment wins over the
            // policy's vertical alignment. horizontalPositions must have an entry for every
            // placeable.
            0 -> {
                // place children on their horizontal positions, aligned on the cross axis
                val placeables = first as Array<LayoutPlaceable>
                val policy = second as ComposePainterState
                val horizontalPositions = third as IntArray
                val placementScope = p0 as PlacementContext
                placeables.forEachIndexed { index, placeable ->
                    val parentData = placeable.parentData as? RowColumnParentData
                    val crossAxisAlignment = parentData?.crossAxisAlignment
                    val crossPosition = if (crossAxisAlignment != null) {
                        // Cross-axis placement always uses left-to-right direction here.
                        crossAxisAlignment.align(argument, placeable.height, LayoutDir.Ltr)
                    } else {
                        policy.verticalAlignment.align(placeable.height, argument)
                    }
                    with(placementScope) { placeable.place(horizontalPositions[index], crossPosition) }
                }
                return Unit
            }

            1 -> {
                // record the nesting level of every state read by the calculation
                val derivedState = first as DerivedValue
                val nesting = second as NestingCounter
                val dependencies = third as DependencyLevels
                if (p0 !== derivedState) {
                    if (p0 is TrackedState) {
                        // The level is relative to argument; for example, count 3 with argument 1
                        // gives 2.
                        val readLevel = nesting.count - argument
                        val index = dependencies.findIndex(p0)
                        // Keeps the smallest level seen for each state. A state not yet recorded
                        // is compared with Int.MAX_VALUE, so its new level is stored.
                        dependencies.put(
                            Math.min(readLevel, if (index >= 0) dependencies.levels[index] else Int.MAX_VALUE),
                            p0
                        )
                    }
                    return Unit
                }
                // Reading the derived state from inside its own calculation is rejected here.
                org.sqlite.core.d_2.s("A derived state calculation cannot read itself")
                return null
            }

            2 -> {
                // place horizontally scrolled content so that the cursor stays visible
                val scrollLayout = first as TextScrollLayout
                val measureScope: LayoutInfoScope = second as MeasureContext
                val placeable = third as LayoutPlaceable
                val placementScope = p0 as PlacementContext
                val cursorOffset = scrollLayout.cursorOffset
                val scrollerPosition = scrollLayout.scrollerPosition
                val transformedText = scrollLayout.transformedText
                val textLayout = (scrollLayout.textLayoutProvider.invoke() as TextLayoutHolder?)?.layoutResult
                val cursorRect = getCursorRect(
                    placementScope, cursorOffset, transformedText, textLayout,
                    measureScope.layoutDirection == LayoutDir.Rtl, placeable.width
                )
                // The scroller is updated with the current cursor rectangle before placement, so
                // the offset used below already reflects it.
                scrollerPosition.update(ScrollOrientation.Horizontal, cursorRect, argument, placeable.width)
                // The content shifts left by the rounded offset; for example, offset 12.6 places
                // it at x = -13.
                with(placementScope) { placeable.placeRelative(
                    Math.round(-scrollerPosition.offset.floatValue()),
                    0
                ) }
                return Unit
            }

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
                builder.icon = IconBuilder.from(R.drawable.ic_track_record).build()
                builder.actionIcon = IconBuilder.from(iconRes).build()
                builder.actionHandler = ToastAction(0, onClick)
                return Unit
            }
        }
    }
}
