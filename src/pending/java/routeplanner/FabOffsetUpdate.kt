/*
 * A two-argument suspend lambda that pushes one Float offset either into the route planner
 * activity's layout or into a Compose state, chosen by the mode each constructor fixes. invoke
 * builds a fresh copy through create with the same mode, target and offset, and runs its
 * invokeSuspend at once with a successful Unit result. Because invokeSuspend never suspends, the
 * call finishes within invoke. In mode 0 the offset reaches the view model's bottomOffset, both
 * lower FAB panels and the two buttons stacked on them. In mode 1 the state is overwritten unless
 * its stored value already passes an 82.0f check.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package routeplanner

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlin.throwOnFailure

import values.ValueUtils
import views.ViewMargins

/**
 * Coroutine body applying a bottom offset, either to the floating buttons of the route planner
 * (mode 0) or to a stored Dp state (mode 1).
 */
class FabOffsetUpdate : kotlin.coroutines.jvm.internal.SuspendLambda, (Any?, Any?) -> Any? {

    /**
     * Each constructor sets it to 0 (activity path) or 1 (state path); create and invokeSuspend
     * treat any non-zero value as the state path.
     */
    @JvmField
    val mode: Int

    @JvmField
    val offset: Float

    /**
     * A RoutePlannerActivity in mode 0 or a MutableState in mode 1, cast back by create and
     * invokeSuspend according to mode.
     */
    @JvmField
    val target: Any?

    constructor(offset: Float, state: androidx.compose.runtime.MutableState<Any?>, continuation: kotlin.coroutines.Continuation<Any?>?) : super(2, continuation) {
        mode = 1
        this.offset = offset
        target = state
    }

    constructor(activity: RoutePlannerActivity, offset: Float, continuation: kotlin.coroutines.Continuation<Any?>?) : super(2, continuation) {
        mode = 0
        target = activity
        this.offset = offset
    }

    /**
     * Only mode, target and offset carry over; the new instance is bound to the given continuation
     * and picks the constructor matching mode.
     */
    override fun create(value: Any?, continuation0: kotlin.coroutines.Continuation<*>): kotlin.coroutines.Continuation<Unit> {
        @Suppress("UNCHECKED_CAST") val continuation = continuation0 as kotlin.coroutines.Continuation<Any?>
        val mode = this.mode
        val target = this.target
        val offset = this.offset
        when (mode) {
            0 -> return FabOffsetUpdate(target as RoutePlannerActivity, offset, continuation)
            else -> return FabOffsetUpdate(offset, target as androidx.compose.runtime.MutableState<Any?>, continuation)
        }
    }

    /**
     * Both branches act alike: the fresh instance runs invokeSuspend directly and Unit is
     * returned, so the caller never gets a suspension marker.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val mode = this.mode
        val unit = Unit
        val coroutineScope = scope as kotlinx.coroutines.CoroutineScope
        val cont = continuation as kotlin.coroutines.Continuation<Any?>
        when (mode) {
            0 -> {
                (create(coroutineScope, cont) as FabOffsetUpdate).invokeSuspend(Result.success(unit))
                return unit
            }
            else -> {
                (create(coroutineScope, cont) as FabOffsetUpdate).invokeSuspend(Result.success(unit))
                return unit
            }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val mode = this.mode
        val unit = Unit
        val offset = this.offset
        val target = this.target
        when (mode) {
            0 -> {
                // Rethrows a failed resume result before any view or view model is touched.
                result.throwOnFailure()
                val activity = target as RoutePlannerActivity
                ValueUtils.setValue(activity.viewModel.bottomOffset, wk0.a_2.O(offset))
                val leftOffset = wk0.a_2.O(offset)
                ViewMargins.updateMargins(activity.fabPanelBL.layout, null, null, leftOffset, 7)
                val rightOffset = wk0.a_2.O(offset)
                ViewMargins.updateMargins(activity.fabPanelBR.layout, null, null, rightOffset, 7)
                val profileEditButton: FloatingActionButton = activity.fabProfileEdit
                // The panel's height is read now, after its margin update, and added so the
                // button's bottom margin clears the panel; e.g. wk0.a_2.O returning 40 with a
                // height of 120 sets 160.
                val leftHeight = activity.fabPanelBL.layout.height
                ViewMargins.setBottomMargin(wk0.a_2.O(offset) + leftHeight, profileEditButton)
                val mapContentButton: FloatingActionButton = activity.fabMapContent
                val rightHeight = activity.fabPanelBR.layout.height
                ViewMargins.setBottomMargin(wk0.a_2.O(offset) + rightHeight, mapContentButton)
                return unit
            }
            else -> {
                result.throwOnFailure()
                val state = target as androidx.compose.runtime.MutableState<Any?>
                // The state holds an s5.f_2 value; its a field and 82.0f go to s5.f_2.b, and only
                // when that returns false is a new s5.f_2 built from offset and stored.
                if (!s5.f_2.b((state.value as s5.f_2).a, 82.0f)) {
                    state.value = s5.f_2(offset)
                }
                return unit
            }
        }
    }
}
