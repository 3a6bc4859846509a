/*
 * Runs six different suspend lambda bodies from one continuation class, picking the body by
 * caseIndex. Each constructor fixes a case and stores its captured values in target, scale and
 * holder. create copies those values into a fresh instance bound to a new completion; for cases 2
 * and 3 it also stores the incoming argument in target. invoke calls create and then invokeSuspend
 * with a successful Unit result. invokeSuspend is a state machine keyed by resumeLabel: label 0
 * runs a body up to its suspension point, label 1 continues after it, and any other label raises
 * an illegal-state error.
 */
package app.zoom

import kotlin.coroutines.Continuation as Continuation2
import app.coroutines3.ArityContinuation
import app.locus.util3.AppUtils
import app.customtab.CustomTabSession
import app.geometry2.Offset
import app.profile.ViewStateLambda
import app.units2.Dp
import app.ui8.BottomSheetState
import androidx.compose.material3.SheetValue
import coroutines.blocks.CoroutineSingletons
import runtime.ComposerUtils
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import util.ThrowHelpers
import concurrency.CoroutineLauncher
import concurrency.CoroutineScope
import concurrency.ScopeFactory
import animation.AnimationHelper
import animation.AnimationSpec
import animation.ContextUtils
import animation.FlowState
import animation.ScaleFlow

internal class ZoomSuspendLambda : ArityContinuation, Function2<Any?, Any?, Any?> {
    /**
     * Starts at 0 and is set to 1 just before each suspending call, so a resume continues past
     * that call instead of running it again.
     */
    var resumeLabel: Int = 0
    // Selects which of the merged lambda bodies this instance runs
    val caseIndex: Int
    /**
     * Captured float; cases 3 and 5 also use it to keep a local value across a suspension.
     */
    var scale: Float = 0f
    /**
     * Holds either a captured object or, for cases 2 and 3, the lambda's argument set in create;
     * case 3 rewrites it on each loop pass and case 2 clears it before suspending.
     */
    var target: Any? = null
    /**
     * Cast per case to FlowState, Offset, MutableState, ScaleFlow or AnimationSpec.
     */
    val holder: Any?

    constructor(scale: Float, holder: MutableState<Any?>, completion: Continuation2<Any?>?) : super(2, completion) {
        this.caseIndex = 2
        this.scale = scale
        this.holder = holder
    }

    /**
     * General constructor for cases 0, 1 and 4, also used by create to copy them.
     */
    constructor(target: Any?, scale: Float, holder: Any?, completion: Continuation2<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.target = target
        this.scale = scale
        this.holder = holder
    }

    /**
     * Case 5: target is the callback that receives the pending Float held in holder.
     */
    constructor(target: Function1<Float, Unit>, holder: MutableState<Any?>, completion: Continuation2<Any?>?) : super(2, completion) {
        this.caseIndex = 5
        this.target = target
        this.holder = holder
    }

    /**
     * Case 3: holder is the ScaleFlow that each loop pass wraps in a ViewStateLambda.
     */
    constructor(holder: ScaleFlow, completion: Continuation2<Any?>?) : super(2, completion) {
        this.caseIndex = 3
        this.holder = holder
    }

    /**
     * Returns a new instance on each call, so every run has its own resumeLabel and captured
     * values and this instance is left unchanged.
     */
    override fun create(value: Any?, completion0: Continuation2<*>): Continuation2<Unit> {
        @Suppress("UNCHECKED_CAST") val completion = completion0 as Continuation2<Any?>
        return when (this.caseIndex) {
            0 -> ZoomSuspendLambda(this.target, this.scale, this.holder, completion, 0)
            1 -> ZoomSuspendLambda(this.target, this.scale, this.holder, completion, 1)
            // Only cases 2 and 3 keep value, as the sheet state and the coroutine scope; the other
            // cases ignore it.
            2 -> {
                val lambda = ZoomSuspendLambda(this.scale, this.holder as MutableState<Any?>, completion)
                lambda.target = value
                lambda
            }
            3 -> {
                val lambda = ZoomSuspendLambda(this.holder as ScaleFlow, completion)
                lambda.target = value
                lambda
            }
            4 -> ZoomSuspendLambda(this.target, this.scale, this.holder, completion, 4)
            else -> ZoomSuspendLambda(this.target as Function1<Float, Unit>, this.holder as MutableState<Any?>, completion)
        }
    }

    /**
     * Case 2 expects a BottomSheetState as its first argument and every other case a
     * CoroutineScope; the casts throw if the argument has another type.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        return when (this.caseIndex) {
            2 -> (create(scope as BottomSheetState, completion as Continuation2<Any?>) as ZoomSuspendLambda).invokeSuspend(Result.success(Unit))
            else -> (create(scope as CoroutineScope, completion as Continuation2<Any?>) as ZoomSuspendLambda).invokeSuspend(Result.success(Unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (this.caseIndex) {
            // Case 0 animates the ZoomState's animator toward scale with the FlowState from
            // holder, and completes when that animation call completes.
            0 -> {
                val b1 = this.resumeLabel
                if (b1 != 0) {
                    if (b1 != 1) {
                        // A label other than 0 or 1 means the continuation was resumed without a
                        // prior invoke.
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val c = (this.target as ZoomState).animator
                    val f: Float = this.scale
                    val a1_ = this.holder as FlowState
                    // The label is set before the call, so a later resume lands in the branch for
                    // label 1.
                    this.resumeLabel = 1
                    if (AnimationHelper.animate(c, f, a1_, null, this, 12) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Case 1 builds a ClickAction from the node's zoom state, scale and the packed offset,
            // and runs it through ScopeFactory.runWithAction.
            1 -> {
                val b1 = this.resumeLabel
                if (b1 != 0) {
                    if (b1 != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val zoomState = (this.target as ZoomableNode).zoomState
                    val c = this.scale
                    val a3 = (this.holder as Offset).packed
                    this.resumeLabel = 1
                    val o3 = ScopeFactory.runWithAction(ClickAction(false, zoomState, c, a3, 0L, 0L, null), this)
                    // Any result of runWithAction other than the suspend marker counts as
                    // completion and returns Unit.
                    if ((if (o3 != suspended) Unit else o3) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            // Case 2 hides an expanded sheet; otherwise it sets holder to 82 unless holder already
            // equals 82, in which case it sets holder to scale. Example: holder 82 and scale 40
            // gives 40; holder 40 gives 82.
            2 -> {
                val a1_ = this.holder as MutableState<Any?>
                val d = this.target as BottomSheetState?
                val b1 = this.resumeLabel
                if (b1 != 0) {
                    if (b1 != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    // Throws if create received a null sheet state.
                    if (d!!.currentValue == SheetValue.Expanded) {
                        this.target = null
                        this.resumeLabel = 1
                        if (d.hide(this) == suspended) {
                            return suspended
                        }
                    } else if (!Dp.areEqual((a1_.value as Dp).value, 82.0f)) {
                        a1_.value = Dp(82.0f)
                    } else {
                        val c = this.scale
                        a1_.value = Dp(c)
                    }
                }
                return Unit
            }
            // Case 3 keeps emitting a ViewStateLambda for the ScaleFlow through the object that
            // ComposerUtils.current returns for this context, until the scope is no longer active.
            3 -> {
                val b1 = this.resumeLabel
                var c: Float
                var d: CoroutineScope
                if (b1 != 0) {
                    if (b1 != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume, c and d are restored from the fields saved before suspending.
                    c = this.scale
                    d = this.target as CoroutineScope
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    d = this.target as CoroutineScope
                    c = ContextUtils.contextScale(d.coroutineContext)
                }
                while (true) {
                    if (!ScopeFactory.isActive(d)) {
                        return Unit
                    }
                    val h = ViewStateLambda(this.holder as ScaleFlow, c)
                    // Scope and scale are stored in fields because locals do not survive a
                    // suspension.
                    this.target = d
                    this.scale = c
                    this.resumeLabel = 1
                    if (ComposerUtils.current(this.context).emit(h, this) == suspended) {
                        return suspended
                    }
                }
            }
            // Case 4 animates the AnimationHelper kept in the session's extra field toward scale,
            // using holder as the spec.
            4 -> {
                val b1 = this.resumeLabel
                if (b1 != 0) {
                    if (b1 != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val c = (this.target as CustomTabSession).extra as AnimationHelper
                    val f: Float = this.scale
                    val i_ = this.holder as AnimationSpec
                    this.resumeLabel = 1
                    if (AnimationHelper.animate(c, f, i_, null, this, 12) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                val a1_ = this.holder as MutableState<Any?>
                var c: Float
                val b1 = this.resumeLabel
                if (b1 != 0) {
                    if (b1 != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    c = this.scale
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val value = a1_.value as Float?
                    if (value == null) {
                        return Unit
                    }
                    c = value
                    // Saved so the resume branch can restore c after the delay.
                    this.scale = c
                    this.resumeLabel = 1
                    if (CoroutineLauncher.delay(250L, this) == suspended) {
                        return suspended
                    }
                }
                (this.target as Function1<Float, Unit>).invoke(c)
                a1_.value = null
                return Unit
            }
        }
    }
}
