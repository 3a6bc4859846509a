package app.layout.compose

import maps.DependencyLevels
import runtime.DerivedValue
import snapshots.NestingCounter
import textfield.TextLayoutHolder
import textfield.TextScrollLayout
import textfield.getCursorRect
import androidx.compose.foundation.gestures.Orientation as ScrollOrientation
import androidx.compose.ui.layout.IntrinsicMeasureScope as LayoutInfoScope
import androidx.compose.ui.layout.Placeable as LayoutPlaceable
import androidx.compose.ui.layout.MeasureScope as MeasureContext
import androidx.compose.ui.layout.Placeable.PlacementScope as PlacementContext
import androidx.compose.runtime.snapshots.StateObject as TrackedState
import androidx.compose.ui.unit.LayoutDirection as LayoutDir

/**
 * Cases 0 to 2 of [DispatchLambda]: copies of library lambdas (Compose Row's placement of its
 * children, derivedStateOf dependency recording, the text field's horizontal scroll placement)
 * under shrinker names. No site of the program builds DispatchLambda with these kinds; the lines
 * stand here unchanged and stay out of the build.
 */
class DispatchLambdaLibraryCopies(
    @JvmField val first: Any?,
    @JvmField val argument: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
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
                util.ThrowHelpers.illegalState("A derived state calculation cannot read itself")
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
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
