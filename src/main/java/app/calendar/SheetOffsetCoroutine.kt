/*
 * Runs one of six suspend bodies chosen by caseIndex: run an OwnerHandler against an AlertOwner,
 * size a bottom sheet from window insets, cancel one ActionTask's job and hand back the next, emit
 * a BundleEvent or StringEvent into an EventSink, or log a failed flow source and emit false.
 * invoke builds a fresh instance for each call, copies this instance's captured value and the
 * call's arguments into firstArg/secondArg, and starts it through invokeSuspend with a successful
 * Unit result. In every body except case 1, label is the resume state: 0 runs the body up to its
 * single suspension point, and 1 only checks the resumed result. A suspended body returns
 * COROUTINE_SUSPENDED and is resumed later through invokeSuspend.
 */
package app.calendar

import android.os.Bundle
import android.view.View
import action.ActionTask
import app.bottomsheet.BaseSheetController
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.calendar.AlertOwnerHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.coroutines.Continuation
import app.coroutines3.ArityContinuation
import events.BundleEvent
import events.EventSink
import events.StringEvent
import handlers.OwnerHandler
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import util.ThrowHelpers
import app.navigation2.AlertOwner
import kotlinx.coroutines.Job
import app.ui4.ViewHelper
import app.ui4.ViewHelper.getTopInset
import app.ui4.ViewHelper.getBottomInset
import kotlin.jvm.functions.Function3
import app.locus.util3.AppUtils
import xn0.ContinuationFlowCollector

/**
 * Several suspend lambda bodies merged into one class; [caseIndex] selects the body that runs.
 */
class SheetOffsetCoroutine(
    arity: Int,
    val caseIndex: Int,
    completion: Continuation<Any?>?,
) : ArityContinuation(arity, completion), Function3<Any?, Any?, Any?, Any?> {

    /**
     * Resume state (0 before the suspension point, 1 after it) for every case except 1, where
     * invoke stores the integer offset here instead.
     */
    var label: Int = 0
    /**
     * Per-call value copied in by invoke; case 2 overwrites it with secondArg, and the last case
     * clears it before suspending.
     */
    var firstArg: Any? = null
    /**
     * Holds the value captured at construction (handler, controller, bundle or string), or a
     * per-call value in cases 2 and 5.
     */
    var secondArg: Any? = null

    /**
     * Used for case 0: captures both the holder and the handler that invoke passes on to the new
     * instance.
     */
    constructor(holder: AlertOwnerHolder, handler: OwnerHandler, completion: Continuation<Any?>?) : this(3, 0, completion) {
        firstArg = holder
        secondArg = handler
    }

    /**
     * Captures a single value in secondArg for cases 1, 3 and 4, where invoke reads it back with
     * the cast that case expects.
     */
    constructor(argument: Any?, completion: Continuation<Any?>?, index: Int) : this(3, index, completion) {
        secondArg = argument
    }

    /**
     * third is always the completion continuation; what first and second mean depends on
     * caseIndex, and some cases ignore them.
     */
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?
    ): Any? {
        when (this.caseIndex) {
            0 -> {
                val completion = third as Continuation<Any?>
                // Case 0 ignores first and second and runs with the holder and handler captured by
                // this instance.
                return SheetOffsetCoroutine(
                    firstArg as AlertOwnerHolder,
                    secondArg as OwnerHandler,
                    completion
                ).invokeSuspend(
                    Result.success(Unit)
                )
            }

            1 -> {
                val insets = first as androidx.core.view.WindowInsetsCompat
                val intValue = (second as Number).toInt()
                val completion = third as Continuation<Any?>
                // The Int in second is parked in label because this body never suspends and so
                // never needs label as a state.
                var coroutine: SheetOffsetCoroutine? = SheetOffsetCoroutine(
                    secondArg as BaseSheetController,
                    completion, 1
                )
                coroutine!!.firstArg = insets
                coroutine.label = intValue
                coroutine.invokeSuspend(
                    Result.success(Unit)
                )
                // Returns Unit whatever invokeSuspend returned.
                return Unit
            }

            2 -> {
                val previous = first as ActionTask
                val next = second as ActionTask
                val completion = third as Continuation<Any?>
                // Built with the primary constructor because both values come from the call's
                // arguments, not from a captured value.
                var coroutine: SheetOffsetCoroutine? =
                    SheetOffsetCoroutine(3, 2, completion)
                coroutine!!.firstArg = previous
                coroutine.secondArg = next
                return coroutine.invokeSuspend(
                    Result.success(Unit)
                )
            }

            3 -> {
                val sink = second as EventSink
                val completion = third as Continuation<Any?>
                // The bundle comes from this instance's captured secondArg and the sink from the
                // call's second argument; first is ignored.
                var coroutine: SheetOffsetCoroutine? = SheetOffsetCoroutine(
                    secondArg as Bundle,
                    completion, 3
                )
                coroutine!!.firstArg = sink
                return coroutine.invokeSuspend(
                    Result.success(Unit)
                )
            }

            4 -> {
                val sink = second as EventSink
                val completion = third as Continuation<Any?>
                var coroutine: SheetOffsetCoroutine? = SheetOffsetCoroutine(
                    secondArg as String,
                    completion, 4
                )
                coroutine!!.firstArg = sink
                return coroutine.invokeSuspend(
                    Result.success(Unit)
                )
            }

            else -> {
                // Reached for caseIndex 5 or any other value not matched above.
                val collector = first as ContinuationFlowCollector<Any?>
                val e = second as Throwable
                val completion = third as Continuation<Any?>
                var coroutine: SheetOffsetCoroutine? =
                    SheetOffsetCoroutine(3, 5, completion)
                coroutine!!.firstArg = collector
                coroutine.secondArg = e
                return coroutine.invokeSuspend(
                    Result.success(Unit)
                )
            }
        }
    }

    /**
     * The when mirrors invoke's dispatch; result is the value a suspended call resumed with, or
     * the success(Unit) that invoke passes on the first run.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        var view: View? = null
        var returnValue: Any? = null
        when (this.caseIndex) {
            0 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = label
                // A label other than 0 or 1 means resume came before invoke, and ThrowHelpers.illegalState is called
                // with that message.
                if (state != 0) {
                    if (state != 1) {
                        ThrowHelpers.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return returnValue
                    }
                    // Resumed after the handler suspended: the result is passed to
                    // AppUtils.throwIfError and the body finishes with Unit.
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val owner =
                        (firstArg as AlertOwnerHolder).b as AlertOwner
                    val handler = secondArg as OwnerHandler
                    // Set before calling the handler so that if it suspends, the resume lands in
                    // the state-1 branch and does not run the handler again.
                    label = 1
                    if (handler.invoke(
                            owner,
                            this
                        ) == suspended
                    ) {
                        // The handler will resume this continuation later, so the caller must stop
                        // here.
                        return suspended
                    }
                }
                returnValue = Unit
                return returnValue
            }

            1 -> {
                val insets = this.firstArg as androidx.core.view.WindowInsetsCompat
                // label holds the offset supplied by invoke, not a state.
                val offset = label
                AppUtils.throwIfError(result)
                val controller = secondArg as BaseSheetController
                // Only a View parent supplies a height; for any other parent, height stays 0.
                val parent = controller.container.parent
                if (parent is View) {
                    view = parent as View?
                    returnValue = view
                }
                val height = if (returnValue != null) view!!.height else 0
                val types = ViewHelper.insetTypes
                // Example: parent height 2000 and top inset 100 give available 1900; bottom inset
                // 50 and offset 300 then give peek min(1900, 350) = 350 and maxHeight 1900.
                val available = height - insets.getTopInset(*types)
                if (available > 0) {
                    // minOf keeps the peek height no larger than the space below the top inset.
                    val peek = minOf(available, insets.getBottomInset(*types) + offset)
                    (controller.getBehaviorWrapper().b as BottomSheetBehavior<*>).setPeekHeight(
                        peek
                    )
                    (controller.getBehaviorWrapper().b as BottomSheetBehavior<*>).maxHeight = available
                } else {
                    // With no usable height (no View parent, or an inset as large as the parent),
                    // the peek is offset plus bottom inset and maxHeight is left as it was.
                    val peekHeight = offset + insets.getBottomInset(*types)
                    (controller.getBehaviorWrapper().b as BottomSheetBehavior<*>).setPeekHeight(
                        peekHeight
                    )
                }
                return Unit
            }

            2 -> {
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state == 1) {
                        // On resume firstArg already holds the next task (see the swap below), so
                        // that task becomes the result.
                        returnValue = firstArg as ActionTask
                        AppUtils.throwIfError(result)
                    } else {
                        ThrowHelpers.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                    }
                } else {
                    AppUtils.throwIfError(result)
                    val previous = firstArg as ActionTask
                    // Moves the next task into firstArg so the state-1 branch can return it after
                    // a resume.
                    firstArg = secondArg
                    val next = firstArg as ActionTask
                    label = 1
                    (previous.owner.job as Job).cancel(null)
                    val done: Any? = Unit
                    if (done == suspended) {
                        return suspended
                    }
                    // Returns the next task directly as the body's result.
                    return next
                }
                return returnValue
            }

            3 -> {
                val done: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        ThrowHelpers.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return returnValue
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val sink = firstArg as EventSink
                    val bundle = secondArg as Bundle
                    // Set before emitting so that a suspended emit resumes into the state-1
                    // branch.
                    label = 1
                    val sent = sink.emit(BundleEvent(bundle), this)
                    // Any value from emit other than COROUTINE_SUSPENDED becomes Unit.
                    val outcome: Any? = if (sent != suspended) done else sent
                    if (outcome == suspended) {
                        return suspended
                    }
                }
                returnValue = done
                return returnValue
            }

            4 -> {
                val done: Any? = Unit
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        ThrowHelpers.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return returnValue
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val sink = firstArg as EventSink
                    val text = secondArg as String
                    // Same sequence as case 3, with the string wrapped in a StringEvent.
                    label = 1
                    val sent = sink.emit(StringEvent(text), this)
                    val outcome: Any? = if (sent != suspended) done else sent
                    if (outcome == suspended) {
                        return suspended
                    }
                }
                returnValue = done
                return returnValue
            }

            else -> {
                val collector = firstArg as ContinuationFlowCollector<Any?>
                val error = secondArg as Throwable
                val suspended = COROUTINE_SUSPENDED
                val state = label
                if (state != 0) {
                    if (state != 1) {
                        ThrowHelpers.illegalState(
                            "call to 'resume' before 'invoke' with coroutine"
                        )
                        return returnValue
                    }
                    AppUtils.throwIfError(result)
                } else {
                    AppUtils.throwIfError(result)
                    val category = LogCategory.CORE
                    // Logs only when the CORE category's minimum priority value is 5 or lower.
                    if (category.minPriority.value <= 5) {
                        // Falls back to LoggerDefault.INSTANCE when Logger.instance is null.
                        val logger: ILogger? = Logger.instance
                        (logger ?: LoggerDefault.INSTANCE).warn(
                            Logger.buildTag(category, null),
                            "checkFlow, sources failed", error
                        )
                    }
                    // The failure is reported downstream as false.
                    val sourcesOk = false
                    // References are cleared before a possible suspension so this coroutine does
                    // not keep the collector and the throwable reachable while it waits.
                    firstArg = null
                    secondArg = null
                    label = 1
                    // Suspends if the collector cannot take the value immediately; it resumes into
                    // the state-1 branch.
                    if (collector.emitOrSuspend(sourcesOk, this) == suspended) {
                        return suspended
                    }
                }
                returnValue = Unit
                return returnValue
            }
        }
    }
}
