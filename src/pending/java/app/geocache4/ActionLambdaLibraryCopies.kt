@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.geocache4

import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.viewinterop.AndroidViewHolder
import androidx.compose.ui.viewinterop.ViewFactoryHolder
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import androidx.compose.animation.core.AnimationScope as AnimationProgress
import androidx.compose.ui.graphics.nativeCanvas
import disposables.DisposeLambda
import androidx.compose.ui.graphics.drawscope.DrawScope as LayerDrawScope
import geometry.OffsetMath
import layout.ComposeLayoutNode
import layout.LaunchLambda
import menubuilder.MenuItemCollector
import androidx.compose.ui.input.pointer.PointerInputChange as InputChange
import saveable.SaveableEntry
import saveable.SaveableStore
import androidx.compose.animation.core.DecayAnimationSpec as DecayConfig
import androidx.compose.foundation.gestures.DragScope as DragConsumer
import androidx.compose.foundation.gestures.DraggableNode
import scrolling.PackedOffset
import androidx.compose.foundation.gestures.ScrollScope as ScrollByScope
import androidx.compose.foundation.gestures.Orientation as ScrollOrientation
import scrolling.ScrollingScope
import scrolling.WheelScrollConfig
import scrolling.WheelScrollNode
import selection.ClipboardActionLambda
import selection.MenuItemAction
import selection.SelectionActionLambda
import selection.SelectionAnchor
import selection.SelectionHitTester
import selection.TextSelectionManager
import androidx.compose.runtime.snapshots.SnapshotMutableState as SnapshotValueState
import androidx.compose.ui.text.input.PasswordVisualTransformation as PasswordTransformation
import app.textmenu.TextContextMenuKeys
import textmenuitems.TextMenuItems
import app.text.SelectionRange as TextRanges
import android.content.Context
import android.os.Build
import android.view.View
import weltatra.android.locus.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import app.textmenu.TextContextMenuItem

/**
 * Library internals that the first commit merges into [ActionLambda]: Compose runtime-saveable's
 * provider registration (kind 5), Compose UI's AndroidViewHolder drawing (kind 15), Compose
 * foundation's selection handle hit test (kind 18), text field context menu (kind 19), mouse wheel
 * scroll (kind 26), fling decay (kind 27) and drag (kind 28), with the constructors of kinds 26
 * and 27. Nothing in the program builds these kinds; they stay here, out of the build, with their
 * lines unchanged.
 */
internal abstract class ActionLambdaLibraryCopies(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) {

    /**
     * decayConfig is accepted but not stored. Kind 27 reads only the last value, the scroll scope
     * and the velocity.
     */
    constructor(lastValue: Ref.FloatRef, scrollScope: ScrollByScope, velocity: Ref.FloatRef, decayConfig: DecayConfig<Float>) :
            this(27, lastValue, scrollScope, velocity)

    /**
     * config is accepted but not stored. Kind 26 reads node, job and scope.
     */
    constructor(node: WheelScrollNode, config: WheelScrollConfig, job: Job, scope: ScrollingScope) :
            this(26, node, job, scope)

    @Suppress("UNCHECKED_CAST")
    fun invoke(arg: Any?): Any? {
        return when (kind) {
            5 -> {
                val store = first as SaveableStore
                val key = second
                val entry = third as SaveableEntry
                var result: Any? = null
                val entries = store.entries
                // Only the first registration of a key stores the entry and returns a dispose
                // callback. A repeated key leaves the existing entry in place and yields null.
                if (!entries.containsKey(key)) {
                    // Any saved state for this key is dropped once an entry claims the key.
                    store.savedStates.remove(key)
                    entries.set(key, entry)
                    result = DisposeLambda(3, store, key, entry)
                } else {
                    util.ThrowHelpers.invalidArgument("Key $key was used multiple times ")
                }
                result
            }

            15 -> {
                val holder: AndroidViewHolder = first as ViewFactoryHolder<*>
                val layoutNode = second as ComposeLayoutNode
                val hostView: View = third as ViewFactoryHolder<*>
                val drawScope = arg as LayerDrawScope
                var composeView: AndroidComposeView? = null
                val canvas = drawScope.drawContext.canvas
                // Views that are GONE are not drawn.
                if (holder.view.visibility != View.GONE) {
                    holder.W0 = true
                    val owner = layoutNode.owner
                    if (owner is AndroidComposeView) {
                        composeView = owner
                    }
                    // The host view is drawn only when the layout node's owner is an
                    // AndroidComposeView.
                    if (composeView != null) {
                        val nativeCanvas = canvas.nativeCanvas
                        composeView.androidViewsHandler
                        hostView.draw(nativeCanvas)
                    }
                    holder.W0 = false
                }
                Unit
            }

            18 -> {
                val hitTester = first as SelectionHitTester
                val anchor = second as SelectionAnchor
                val handled = third as Ref.BooleanRef
                val change = arg as InputChange
                // A matching change is consumed and flagged, so later handlers can tell it was
                // taken.
                if (hitTester.matches(change.position, anchor)) {
                    change.consume()
                    handled.element = true
                }
                Unit
            }

            19 -> {
                val manager = first as TextSelectionManager
                val scope = second as CoroutineScope
                val context = third as Context
                val collector = arg as MenuItemCollector
                // Separators are added before and after the items, even when none of the items is
                // added.
                collector.addSeparator()
                val components = collector.components

                // cut
                val canCut = !TextRanges.isCollapsed(manager.textValue.selection) &&
                        manager.isEditable &&
                        manager.visualTransformation !is PasswordTransformation &&
                        manager.clipboard != null
                val cutLambda = ClipboardActionLambda(manager, null, 1)
                val cutLaunch = LaunchLambda(25, scope, cutLambda)
                val cutResources = context.resources
                // All action objects are built whether or not their item is shown.
                val cutAction = MenuItemAction(cutLaunch, null, 1)
                if (canCut) {
                    val key = TextContextMenuKeys.cutKey
                    val label = cutResources.getString(android.R.string.cut)
                    components.add(TextContextMenuItem(key, label, android.R.attr.actionModeCutDrawable, cutAction))
                }

                // copy
                val canCopy = !TextRanges.isCollapsed(manager.textValue.selection) &&
                        manager.visualTransformation !is PasswordTransformation &&
                        manager.clipboard != null
                val copyLambda = ClipboardActionLambda(manager, null, 2)
                val copyLaunch = LaunchLambda(25, scope, copyLambda)
                val copyResources = context.resources
                val copyAction = MenuItemAction(copyLaunch, null, 1)
                if (canCopy) {
                    val key = TextContextMenuKeys.copyKey
                    val label = copyResources.getString(android.R.string.copy)
                    components.add(TextContextMenuItem(key, label, android.R.attr.actionModeCopyDrawable, copyAction))
                }

                // paste
                val canPaste = manager.isEditable &&
                        ((manager.clipboardState as SnapshotValueState<*>).value as Boolean) &&
                        manager.clipboard != null
                val pasteLambda = ClipboardActionLambda(manager, null, 3)
                val pasteLaunch = LaunchLambda(25, scope, pasteLambda)
                val pasteResources = context.resources
                val pasteAction = MenuItemAction(pasteLaunch, null, 1)
                if (canPaste) {
                    val key = TextContextMenuKeys.pasteKey
                    val label = pasteResources.getString(android.R.string.paste)
                    components.add(TextContextMenuItem(key, label, android.R.attr.actionModePasteDrawable, pasteAction))
                }

                // select all
                val canSelectAll = TextRanges.length(manager.textValue.selection) !=
                        manager.textValue.annotatedText.text.length
                // Select all runs its action directly and passes a second lambda as the close
                // step. Cut, copy and paste are launched in scope.
                val selectAllClose = SelectionActionLambda(manager, 0)
                val selectAllLambda = SelectionActionLambda(manager, 1)
                val selectAllResources = context.resources
                val selectAllAction = MenuItemAction(selectAllLambda, selectAllClose, 1)
                if (canSelectAll) {
                    val key = TextContextMenuKeys.selectAllKey
                    val label = selectAllResources.getString(android.R.string.selectAll)
                    components.add(
                        TextContextMenuItem(key, label, android.R.attr.actionModeSelectAllDrawable, selectAllAction)
                    )
                }

                // autofill
                if (Build.VERSION.SDK_INT >= 26) {
                    val autofill = TextMenuItems.Autofill
                    val canAutofill = manager.isEditable && TextRanges.isCollapsed(manager.textValue.selection)
                    val autofillLambda = SelectionActionLambda(manager, 2)
                    val autofillResources = context.resources
                    val autofillAction = MenuItemAction(autofillLambda, null, 1)
                    if (canAutofill) {
                        val key = autofill.key
                        val label = autofillResources.getString(autofill.labelRes)
                        val icon = autofill.drawableRes
                        components.add(TextContextMenuItem(key, label, icon, autofillAction))
                    }
                }
                collector.addSeparator()
                Unit
            }

            26 -> {
                val node = first as WheelScrollNode
                val job = second as Job
                val scope = third as ScrollingScope
                val delta = arg as Float
                // Wheel deltas are inverted unless the node is reversed. Multiplying the result by
                // the same factor brings the consumed amount back to the sign of delta.
                var direction = 1.0f
                if (!node.reverseDirection) {
                    direction = -1.0f
                }
                val scaled = direction * delta
                val controller = node.scrollController
                val offset = controller.reverseIfNeeded(controller.floatToOffset(scaled))
                val scopeController = scope.controller
                val consumed = controller.offsetToFloat(
                    controller.reverseIfNeeded(
                        scopeController.performScroll(scopeController.nestedSource, offset, 1)
                    )
                ) * direction
                // Cancels the running job when the scroll took less than the full delta. For
                // example, a delta of 10 with 4 consumed ends the animation.
                if (abs(consumed) < abs(delta)) {
                    job.cancel(
                        CancellationException(
                            "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)",
                            null
                        )
                    )
                }
                Unit
            }

            27 -> {
                val lastValue = first as Ref.FloatRef
                val scrollScope = second as ScrollByScope
                val velocity = third as Ref.FloatRef
                val progress = arg as AnimationProgress<*, *>
                // The step is the animation's current value minus the last value passed on. For
                // example, a value of 30 after 20 scrolls by 10.
                val delta = (progress.value as Number).toFloat() - lastValue.element
                val consumed = scrollScope.scrollBy(delta)
                // The last value always moves to the animation value, even when the scroll
                // consumed less, so the next step never repeats this delta.
                lastValue.element = (progress.value as Number).toFloat()
                velocity.element = (progress.velocity as Number).toFloat()
                // Cancels the animation once more than half a unit went unconsumed. For example, a
                // delta of 10 with 9.3 consumed leaves 0.7, which stops it.
                if (abs(delta - consumed) > 0.5f) {
                    progress.cancelAnimation()
                }
                Unit
            }

            28 -> {
                val consumer = first as DragConsumer
                val node = second as DraggableNode
                val orientation = third as ScrollOrientation
                val packed = (arg as PackedOffset).packedValue
                val offset = if (node.reverseDirection) {
                    OffsetMath.times(-1.0f, packed)
                } else {
                    OffsetMath.times(1.0f, packed)
                }
                // take the component of the packed offset that matches the orientation
                consumer.dragBy(
                    Float.fromBits(
                        (if (orientation == ScrollOrientation.Vertical) 0xffffffffL and offset else offset shr 32).toInt()
                    )
                )
                Unit
            }

            else -> null
        }
    }
}
