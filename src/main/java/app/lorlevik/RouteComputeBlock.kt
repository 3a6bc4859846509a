/*
 * Runs one route computation against a bound routing service and then releases that binding. The
 * secondary constructor stores the engine, locations, request, service, count, callback and
 * connection in the generic slots. invoke starts execute as a coroutine, which dispatches on
 * variant to performCompute. performCompute builds a parameter bundle through the engine and asks
 * the service for a track. It passes the encoded result back to the engine or reports failure to
 * the callback. The service connection is unbound last in every case.
 */
package app.lorlevik

import android.os.DeadObjectException
import app.dispatch11.TaggedHolder as RouteComputeCallback
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import android.content.ServiceConnection as RouteComputeConnection
import app.lorlevik.LorleVikRoutingEngine as RouteComputer
import app.lorlevik.aidl.IBRouterService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import locus.api.objects.extra.Location
import app.logging.LogCategories
import weltatra.android.locus.R
import app.location2.RouteRequest
import app.location2.RouteResult
import app.context.AppContextHolder
import app.context.Texts

/**
 * Suspend block taking a receiver; [variant] selects which coroutine body runs.
 */
@Suppress("UNCHECKED_CAST")
class RouteComputeBlock private constructor(
    private val variant: Int,
    private val capturedFirst: Any?,
    private val capturedSecond: Any?,
    private val pendingValue: Any?,
    private val pendingDesc: Any?,
    private val pendingList: Any?,
    private val pendingOwner: Any?,
    private val label: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Maps arguments to slots: computer→capturedFirst, locations→capturedSecond,
     * request→pendingValue, encoder→pendingDesc, callback→pendingList, connection→pendingOwner,
     * count→label.
     */
    constructor(
        computer: RouteComputer,
        locations: Array<Location>,
        request: RouteRequest,
        encoder: IBRouterService,
        count: Int,
        callback: RouteComputeCallback,
        connection: RouteComputeConnection,
        completion: Continuation<*>?
    ) : this(5, computer, locations, request, encoder, callback, connection, count)

    /**
     * Runs the body with p1 as receiver and p2 as its continuation; since performCompute never
     * suspends, the result returns directly.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val body: suspend Any?.() -> Any? = { execute(this) }
        return body.startCoroutineUninterceptedOrReturn(p1, p2 as Continuation<Any?>)
    }

    /**
     * Only variant 5 is built; the others stand in RouteComputeBlockUnbuiltCases.kt.
     */
    private suspend fun execute(receiver: Any?): Any? = when (variant) {
        5 -> performCompute()
        else -> throw IllegalStateException("RouteComputeBlock: variant $variant is built by no site; its lines stand in RouteComputeBlockUnbuiltCases.kt")
    }

    /**
     * Failures are not thrown: each caught exception is logged and turned into a callback onFailed
     * call.
     */
    private fun performCompute() {
        val defaultLogger = LoggerDefault.instance
        try {
            try {
                val params = (capturedFirst as RouteComputer)
                    .createRequestBundle(capturedSecond as Array<Location>, pendingValue as RouteRequest)
                // A remote service call, so a dead service process surfaces as
                // DeadObjectException.
                val encoded = (pendingDesc as IBRouterService).getTrackFromParams(params)
                val request = pendingValue as RouteRequest
                // Clears the cancel flag on the shared request before handleResult sees it.
                request.cancelled = false
                (capturedFirst as RouteComputer)
                    .handleResult(encoded, label, request, app.chart.track.ComposeSemanticsLambda(6), pendingList as RouteComputeCallback)
            } catch (e: DeadObjectException) {
                // Must be caught before the general Exception clause so a dead service gets the
                // text suggesting a shorter track.
                val category = LogCategories.routeCompute
                // Logs only when the category's level priority is at most 6; the same check guards
                // every log here.
                if (category.level.priority <= 6) {
                    (Logger.current ?: defaultLogger).error(Logger.tag(category, null), "performCompute()", e)
                }
                (pendingList as RouteComputeCallback).onFailed(
                    RouteResult(Texts.getString(R.string.route_compute_try_shorter_track)!!)
                )
            } catch (e: Exception) {
                // Any other failure reports a RouteResult built with no arguments.
                val category = LogCategories.routeCompute
                if (category.level.priority <= 6) {
                    (Logger.current ?: defaultLogger).error(Logger.tag(category, null), "performCompute()", e)
                }
                (pendingList as RouteComputeCallback).onFailed(RouteResult())
            }
        } finally {
            // Runs after success or failure, so the binding is released exactly once per compute.
            try {
                AppContextHolder.app.unbindService(pendingOwner as RouteComputeConnection)
            } catch (e: IllegalArgumentException) {
                val category = LogCategories.routeCompute
                if (category.level.priority <= 6) {
                    (Logger.current ?: defaultLogger).error(Logger.tag(category, null), "performCompute()", e)
                }
            }
        }
    }

}
