/*
 * Packs six small suspend lambdas into one continuation class, chosen by kind. invoke(p1, p2, p3)
 * treats p3 as the completion. It builds a fresh instance that carries either the matching
 * argument or this instance's captured payload, and for most kinds drives it straight through
 * invokeSuspend with a success result. invokeSuspend first passes the result to
 * AppUtils.throwIfError, then does the work for its kind: set a boolean flag, return a location
 * array, do nothing, log an error, derive system bar colors from a premium tier, or fire a
 * drag-stopped callback.
 */
package app.backhandler

import app.context.ResourceUtils
import app.coroutines3.ArityContinuation
import app.locus.util3.AppUtils
import app.purchase2.PremiumTier
import app.ui4.SystemBarsColors
import app.ui4.ViewHelper
import app.ui8.DragCallbackHolder
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location

class ObserveFlexibleDownloadCoroutine : ArityContinuation, Function3<Any?, Any?, Any?, Any?> {

    /**
     * Selects the branch in both invoke and invokeSuspend; any value other than 0 to 4 takes the
     * drag-callback branch.
     */
    val kind: Int
    /**
     * Per-kind state read back in invokeSuspend: a Ref.BooleanRef for 0, an Array<Location> for 1,
     * a Throwable for 3, a PremiumTier for 4 and a DragCallbackHolder otherwise; a payload of the
     * wrong type fails its cast with ClassCastException.
     */
    var payload: Any? = null

    constructor(arity: Int, kind: Int, completion: Continuation<Any?>?) : super(
        arity,
        completion
    ) {
        this.kind = kind
    }

    /**
     * Used when the payload is already known; the arity is fixed at 3 to match the Function3
     * shape.
     */
    constructor(payload: Any?, completion: Continuation<Any?>?, kind: Int) : super(
        3,
        completion
    ) {
        this.kind = kind
        this.payload = payload
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (this.kind) {
            0 -> {
                val completion = p3 as Continuation<Any?>?
                ObserveFlexibleDownloadCoroutine(
                    this.payload as Ref.BooleanRef,
                    completion,
                    0
                ).invokeSuspend(Result.success(Unit))
                return Unit
            }
            1 -> {
                val locations = p1 as Array<Location>
                val completion = p3 as Continuation<Any?>?
                ObserveFlexibleDownloadCoroutine(3, 1, completion).payload = locations
                AppUtils.throwIfError(Unit)
                // Kind 1 returns p1 unchanged; the instance built just above is not run.
                return locations
            }
            2 -> {
                val completion = p3 as Continuation<Any?>?
                ObserveFlexibleDownloadCoroutine(
                    this.payload,
                    completion,
                    2
                ).invokeSuspend(Result.success(Unit))
                return Unit
            }
            3 -> {
                val error = p2 as Throwable
                val completion = p3 as Continuation<Any?>?
                val coroutine = ObserveFlexibleDownloadCoroutine(3, 3, completion)
                coroutine.payload = error
                coroutine.invokeSuspend(Result.success(Unit))
                return Unit
            }
            4 -> {
                val tier = p2 as PremiumTier
                val completion = p3 as Continuation<Any?>?
                val coroutine = ObserveFlexibleDownloadCoroutine(3, 4, completion)
                coroutine.payload = tier
                // Only kind 4 passes the invokeSuspend result back to the caller; the other
                // branches return Unit whatever their body produced.
                return coroutine.invokeSuspend(Result.success(Unit))
            }
            else -> {
                val completion = p3 as Continuation<Any?>?
                ObserveFlexibleDownloadCoroutine(
                    this.payload as DragCallbackHolder,
                    completion,
                    5
                ).invokeSuspend(Result.success(Unit))
                return Unit
            }
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.kind) {
            0 -> {
                AppUtils.throwIfError(result)
                val errorRef: Ref.BooleanRef = this.payload as Ref.BooleanRef
                // Sets the flag on the shared reference, so anyone else holding the same
                // BooleanRef sees that this lambda ran.
                errorRef.element = true
                return Unit
            }
            1 -> {
                val arrayResult: Array<Location> = this.payload as Array<Location>
                AppUtils.throwIfError(result)
                return arrayResult
            }
            2 -> {
                AppUtils.throwIfError(result)
                return Unit
            }
            3 -> {
                val error: Throwable = this.payload as Throwable
                AppUtils.throwIfError(result)
                val category: LogCategory = LogCategory.CORE
                // The error is logged only if the CORE category's minimum priority level does not
                // exceed 6; when no logger instance is installed, LoggerDefault.INSTANCE is used
                // instead.
                if (category.minPriority.level <= 6) {
                    val instance: ILogger? = Logger.instance
                    (instance ?: LoggerDefault.INSTANCE).error(
                        Logger.buildTag(
                            category,
                            null
                        ), "observeFlexibleDownloadFrom(), error", error
                    )
                }
                return Unit
            }
            4 -> {
                val tier: PremiumTier =
                    this.payload as PremiumTier
                AppUtils.throwIfError(result)
                return SystemBarsColors.copy(
                    ViewHelper.createSystemBarStyle(),
                    ResourceUtils.getColorRes(tier.backgroundRes),
                    126
                )
            }
            else -> {
                AppUtils.throwIfError(result)
                (this.payload as DragCallbackHolder).onDragStopped.invoke()
                return Unit
            }
        }
    }
}
