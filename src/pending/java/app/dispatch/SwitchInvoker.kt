/*
 * Holds one no-argument function object whose action is fixed by the receiver and functionId given
 * at construction. On each call, invoke switches on functionId, casts the receiver to that id's
 * type and runs the action. Many ids dismiss or finish a screen, start a view-model load, or
 * rewrite one field of a filter state and store it back. Id 2 instead settles pending node
 * callbacks by walking the node tree, and id 12 builds a reflective argument array. Apart from the
 * receiver, the class keeps no mutable state, so calls need no particular order.
 */
package app.dispatch

import android.app.Activity
import androidx.lifecycle.viewModelScope
import app.actions2.MapSettingsRefreshAction
import app.actions2.MapSettingsViewModel
import app.ar.ArMarkerViewModel
import app.checks.ChecksKt as ComposeChecks
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import app.dispatch5.DeviceUtils
import kotlin.reflect.KCallable as ReflectCallable
import kotlin.reflect.KParameter as ReflectParam
import app.dispatch5.ValueHelper
import app.filter.FilterViewModel
import app.filter.SetFilterFragment
import kotlin.jvm.functions.Function0 as NoArgFunction
import app.layout.ComposeNodes
import app.layout.Node
import app.layout.TailNode
import app.locus.core.AppHelpers
import kotlin.collections.toList
import kotlin.collections.emptyList
import app.drarino.settings.DrariNoSettingsFragment
import app.modifier.ModifierNode
import app.nodes.NodeCallback
import app.nodes.NodeHolder
import app.nodes.NodeState
import app.notification.NotificationsFragment
import app.notification.TasksViewModel
import app.popup.BottomSheetFragment
import app.popup.PopupMenuHelper
import app.popup.PopupMenuPresenter
import app.profile.UserProfileFragment
import kotlin.ranges.IntProgression as StepRange
import kotlin.Unit as EmptyResult
import app.review.ReviewsFragment
import app.review.ReviewsViewModel
import app.search.SearchFragment
import app.ui2.GeotaggedMediaOverlayFragment
import app.ui2.SuspendTask
import app.ui3.ConfigurableFragment
import kotlin.reflect.javaType
import kotlin.reflect.KCallable as Callable2
import kotlin.reflect.KParameter.Kind as ParameterKind
import com.dradenia.android.library.arView.domain.model.ArHeadingTrust
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import kotlin.jvm.internal.FunctionReferenceImpl as k_2
import locus.api.objects.extra.Location

/**
 * A no-argument function whose body is picked by functionId. Each id casts the receiver to its own
 * type, so a receiver of the wrong type throws ClassCastException on invoke.
 */
// Kept out of the build with every id's first-commit lines; the ids that sites build stand in
// SwitchInvokerBuiltCases.kt under the class name SwitchInvoker.
public final class SwitchInvokerUnbuiltCases(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    @JvmField val functionId: Int
) : k_2(arity, receiver, owner, name, signature, flags), NoArgFunction<Any?> {
    /**
     * Every id returns Unit except 12, which returns the array it builds; the receiver is cast
     * fresh on each call.
     */
    override fun invoke(): Any? {
        val switchParameter: Int = this.functionId
        return when (switchParameter) {
            0 -> {
                (this.receiver as AddEditReviewFragment).dismiss()
                EmptyResult
            }

            1 -> {
                val receiver: ReviewViewModel = this.receiver as ReviewViewModel
                receiver.deleteReview()
                EmptyResult
            }

            2 -> {
                // Notifies the pending callback nodes about the current state, then clears the pending sets
                val inactiveState = NodeState.Inactive
                val receiver = this.receiver as NodeHolder
                val targetNodes = receiver.targetNodes
                val callbackNodes = receiver.callbackNodes
                val owner = receiver.owner
                // A null active node sends every stored callback to the inactive state. A non-null
                // but detached one notifies nobody, yet both sets are still cleared below.
                val activeNode = owner.activeNode()
                if (activeNode == null) {
                    // Walks the set's metadata groups and reports every stored callback as inactive
                    val elements = callbackNodes.elements
                    val metadata = callbackNodes.metadata
                    // Each metadata word covers a group of eight one-byte slots, and the last word
                    // is not a group, so size minus 2 indexes the last real group. With fewer than
                    // two words nothing is scanned.
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // Groups whose word fails this mask test are skipped whole without
                            // reading their slots.
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                // Gives eight slots for every group before the last and seven for
                                // the last. For group 2 with lastGroup 5, (2-5).inv() is 2 and
                                // ushr 31 gives 0, so 8. At group 5, 0.inv() is -1 and ushr 31
                                // gives 1, so 7.
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                var slot = 0
                                while (slot < slotCount) {
                                    // A slot is occupied when its low byte is below 128, and its
                                    // element sits at index group times 8 plus slot.
                                    if ((word and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as NodeCallback).onStateChange(inactiveState)
                                    }
                                    // Moves the next slot's byte into the low position.
                                    word = word shr 8
                                    slot++
                                }
                                // A short count means the last group was just scanned. A skipped
                                // last group ends at the equality check below instead.
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                } else if (activeNode.isAttached) {
                    // Only an active node that is itself pending in targetNodes is invalidated.
                    if (targetNodes.contains(activeNode)) {
                        activeNode.invalidate()
                    }
                    // Read once before the walk, then given to every callback reached before a
                    // second 0x400 node.
                    val activeState = activeNode.currentState()
                    if (!activeNode.node.isAttached) {
                        ComposeChecks.throwIllegalState("visitAncestors called on an unattached node")
                    }
                    // The walk starts at the active node's own modifier node, climbs parent links
                    // within its layout node, then moves on to ancestor layout nodes.
                    var node: ModifierNode? = activeNode.node
                    var layoutNode: Node? = ComposeNodes.layoutNodeOf(activeNode)
                    var targetCount = 0
                    while (layoutNode != null) {
                        // Layout nodes whose head aggregate has neither bit of 0x1400 are passed
                        // over without visiting their modifier nodes.
                        if (((layoutNode.chain.head as ModifierNode).aggregateKindSet and 0x1400) != 0) {
                            while (node != null) {
                                val kindSet: Int = node.kindSet
                                if ((kindSet and 0x1400) != 0) {
                                    if ((kindSet and 0x400) != 0) {
                                        // Counts the 0x400 nodes met so far, including the active
                                        // node itself when it carries the bit.
                                        targetCount++
                                    }
                                    if (node is NodeCallback && callbackNodes.contains(node)) {
                                        // With a count of 0 or 1 the callback gets the active
                                        // state. A callback reached after two 0x400 nodes sees a
                                        // count of 2 and gets ActiveParent.
                                        if (targetCount <= 1) {
                                            (node as NodeCallback).onStateChange(activeState)
                                        } else {
                                            (node as NodeCallback).onStateChange(NodeState.ActiveParent)
                                        }
                                        // Removing a reached callback keeps the final sweep from
                                        // also sending it the inactive state.
                                        callbackNodes.remove(node)
                                    }
                                }
                                node = node.parent
                            }
                        }
                        // A null parent ends the walk. Otherwise the next layout node is entered
                        // at the tail of its chain and walked through parent links.
                        layoutNode = layoutNode.parentNode()
                        val chain = if (layoutNode != null) layoutNode.chain else null
                        node = if (layoutNode != null && chain != null) chain.tail as TailNode else null
                    }
                    // Callbacks that were not reached from the active node become inactive
                    val elements = callbackNodes.elements
                    val metadata = callbackNodes.metadata
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var word = metadata[group]
                            // This sweep reaches only the callbacks the walk above did not remove.
                            if ((word.inv() shl 7 and word and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                                val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                var slot = 0
                                while (slot < slotCount) {
                                    if ((word and 0xffL) < 128L) {
                                        (elements[(group shl 3) + slot] as NodeCallback).onStateChange(inactiveState)
                                    }
                                    word = word shr 8
                                    slot++
                                }
                                if (slotCount != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                }
                // The owner is reset when activeNode() now returns null or the root reports the
                // inactive state. activeNode() is called again here, not reused from above.
                if (owner.activeNode() == null || owner.rootNode.currentState() == inactiveState) {
                    owner.resetState()
                }
                // Both sets are emptied on every path, including a detached active node, before
                // isScheduled is set back to false.
                targetNodes.clear()
                callbackNodes.clear()
                receiver.isScheduled = false
                EmptyResult
            }

            3 -> {
                (this.receiver as GeotaggedMediaOverlayFragment).dismiss()
                EmptyResult
            }

            4 -> {
                (this.receiver as NotificationsFragment).dismiss()
                EmptyResult
            }

            5 -> {
                val receiver = this.receiver as TasksViewModel
                // invoke returns right after launching SuspendTask in the view model's scope and
                // does not wait for it.
                CoroutineLauncher.launch(
                    receiver.viewModelScope,
                    null,
                    null,
                    SuspendTask(receiver, null, 4),
                    3
                )
                EmptyResult
            }

            6 -> {
                val receiver = this.receiver as MapSettingsViewModel
                // Loading is set to true before the refresh is launched on Dispatchers.Default;
                // this case never sets it back.
                receiver.loadingState.value = true
                CoroutineLauncher.launch(
                    receiver.viewModelScope,
                    Dispatchers.Default,
                    null,
                    MapSettingsRefreshAction(receiver, null, 0),
                    2
                )
                EmptyResult
            }

            7 -> {
                (this.receiver as BottomSheetFragment).dismiss()
                EmptyResult
            }

            8 -> {
                // Reading popupLazy.value creates the presenter on first use, so this case may
                // build a popup only to dismiss it.
                val value = (this.receiver as PopupMenuHelper).popupLazy.value as PopupMenuPresenter
                // An exception from either call is logged, not rethrown. If dismiss throws, the
                // content view is not cleared.
                try {
                    value.popupWindow.dismiss()
                    value.popupWindow.setContentView(null)
                } catch (e1: Exception) {
                    val category = LogCategory.CORE
                    // Logs only when the category's minimum level priority is at most 6, and falls
                    // back to LoggerDefault when Logger.instance is null.
                    if (category.minLevel.priority <= 6) {
                        val logger = Logger.instance
                        val activeLogger: ILogger = logger ?: LoggerDefault.INSTANCE
                        val tag = Logger.buildTag(category, null)
                        activeLogger.error(tag, "dismiss()", e1)
                    }
                }
                EmptyResult
            }

            9 -> {
                val receiver = this.receiver as ArMarkerViewModel
                // Without a stored location nothing is processed.
                val location: Location? = receiver.lastLocation
                if (location != null) {
                    receiver.processLocation(location, true)
                }
                EmptyResult
            }

            10 -> {
                val receiver = this.receiver as ArMarkerViewModel
                val uiState = receiver.uiState
                // The trust in effect before this call is saved before OK is written.
                receiver.lastHeadingTrust = uiState.value.headingTrust
                // If another writer changes uiState between the read and the set, compareAndSet
                // fails and the copy is rebuilt from the new value. Only headingTrust is
                // overwritten, and other fields keep their latest values.
                do {
                    val value = uiState.value
                } while (!uiState.compareAndSet(value, value.copy(headingTrust = ArHeadingTrust.OK)))
                EmptyResult
            }

            11 -> {
                (this.receiver as ConfigurableFragment).closeScreen()
                EmptyResult
            }

            12 -> {
                // Argument array for a call with defaults: the arguments, one bit mask per 32 value
                // parameters and a trailing null marker
                val receiver: Callable2<*> = this.receiver as ReflectCallable<*>
                val parameters = receiver.parameters
                val size = parameters.size
                // A suspend callable needs one extra slot. size counts every parameter, including
                // instance and extension receivers.
                val argCount = (if (receiver.isSuspend) 1 else 0) + size
                var valueParamCount: Int
                if (parameters.isEmpty()) {
                    valueParamCount = 0
                } else {
                    val iterator = parameters.iterator()
                    valueParamCount = 0
                    while (iterator.hasNext()) {
                        val param = iterator.next() as ReflectParam
                        // Only VALUE and CONTEXT parameters need mask bits. The check throws once
                        // the counter wraps negative.
                        if ((param.kind == ParameterKind.VALUE || param.kind == @OptIn(ExperimentalContextParameters::class) ParameterKind.CONTEXT) &&
                            ++valueParamCount < 0
                        ) {
                            throw ArithmeticException("Count overflow has happened.")
                        }
                    }
                }
                // Rounds up to whole 32-bit masks. 0 value parameters give 0 masks, 3 give
                // (3+31)/32 = 1, and 33 give 2.
                valueParamCount += 31
                val maskCount = valueParamCount / 32
                // The layout is argCount argument slots, then maskCount masks, then one slot left
                // null. A non-suspend callable with 3 value parameters and no receiver gets 3 + 1
                // + 1 = 5 entries.
                val args = arrayOfNulls<Any>(argCount + maskCount + 1)
                for (param in parameters as List<ReflectParam>) {
                    // An optional parameter whose type is not an inline class gets the default
                    // primitive value for its Java type and skips the vararg branch. Other
                    // parameters stay null unless they are varargs, which get an empty array.
                    if (param.isOptional && !ValueHelper.isInlineClassType(param.type)) {
                        val index = param.index
                        val type = param.type
                        args[index] = ValueHelper.defaultPrimitiveValue(@OptIn(ExperimentalStdlibApi::class) type.javaType)
                        continue
                    }
                    if (param.isVararg) {
                        args[param.index] = DeviceUtils.defaultEmptyArray(param.type)
                    }
                }
                // Every mask starts as the Int 0, with no bit set.
                for (index in 0 until maskCount) {
                    args[argCount + index] = 0
                }
                args
            }

            13 -> {
                (this.receiver as RoutePlannerActivity).finish()
                EmptyResult
            }

            14 -> {
                (this.receiver as SearchFragment).dismiss()
                EmptyResult
            }

            15 -> {
                (this.receiver as ReviewsFragment).dismiss()
                EmptyResult
            }

            16 -> {
                val receiver = this.receiver as ReviewsViewModel
                receiver.getReviews()
                EmptyResult
            }

            17 -> {
                (this.receiver as SetFilterFragment).dismiss()
                EmptyResult
            }

            18 -> {
                val receiver = this.receiver as FilterViewModel
                // Copies the current filter with terrain emptied and writes it back, keeping every
                // other field.
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        terrain = emptyList()
                    )
                )
                EmptyResult
            }

            19 -> {
                val receiver = this.receiver as FilterViewModel
                // Selects every GcaSize value, in declaration order.
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        sizes = GcaSize.values().toList()
                    )
                )
                EmptyResult
            }

            20 -> {
                val receiver = this.receiver as FilterViewModel
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        sizes = emptyList()
                    )
                )
                EmptyResult
            }

            21 -> {
                val receiver = this.receiver as FilterViewModel
                // toList makes a new list, so the stored filter does not hold possibleCacheTypesUi
                // itself.
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        types = SearchFilter.possibleCacheTypesUi.toList()
                    )
                )
                EmptyResult
            }

            22 -> {
                val receiver = this.receiver as FilterViewModel
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        types = emptyList()
                    )
                )
                EmptyResult
            }

            23 -> {
                val receiver = this.receiver as FilterViewModel
                val filter = receiver.getFilterState()
                // Ratings 1.0 to 5.0 in half steps
                val range = StepRange.fromClosedRange(2, 10, 1)
                // IntProgression is not a Collection, so the capacity falls back to 10. The loop
                // adds 9 values, from 2/2 = 1.0 up to 10/2 = 5.0.
                val list = ArrayList<Float>((range as? Collection<*>)?.size ?: 10)
                val iterator = range.iterator()
                while (iterator.hasNext()) {
                    // Dividing by 2.0f gives the half step, so 3 becomes 1.5.
                    list.add(iterator.nextInt() / 2.0f)
                }
                receiver.setFilterState(
                    filter.copy(
                        difficulty = list
                    )
                )
                EmptyResult
            }

            24 -> {
                val receiver = this.receiver as FilterViewModel
                receiver.setFilterState(
                    receiver.getFilterState().copy(
                        difficulty = emptyList()
                    )
                )
                EmptyResult
            }

            25 -> {
                val receiver = this.receiver as FilterViewModel
                val filter =
                    receiver.getFilterState()
                // Ratings 1.0 to 5.0 in half steps
                val range = StepRange.fromClosedRange(2, 10, 1)
                // Builds the same list as id 23 but stores it as terrain instead of difficulty.
                val list = ArrayList<Float>((range as? Collection<*>)?.size ?: 10)
                val iterator = range.iterator()
                while (iterator.hasNext()) {
                    list.add(iterator.nextInt() / 2.0f)
                }
                receiver.setFilterState(
                    filter.copy(
                        terrain = list
                    )
                )
                EmptyResult
            }

            26 -> {
                (this.receiver as DrariNoSettingsFragment).dismiss()
                EmptyResult
            }

            27 -> {
                (this.receiver as Activity).finish()
                EmptyResult
            }

            // Id 28 and every unmatched id, negative ones included, both call closeProfile, so an
            // unknown id still needs a UserProfileFragment receiver.
            28 -> {
                (this.receiver as UserProfileFragment).closeProfile()
                EmptyResult
            }

            else -> {
                (this.receiver as UserProfileFragment).closeProfile()
                EmptyResult
            }
        }
    }
}
