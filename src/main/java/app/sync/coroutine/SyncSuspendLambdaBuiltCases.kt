@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package app.sync.coroutine

import androidx.compose.runtime.MutableState
import app.backup4.BackupHelper
import app.context.ResourceUtils
import app.location.guidance.LocationTracker
import app.ui2.GeotaggedMediaOverlayFragment
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import strings.StringConcat as Strings
import weltatra.android.locus.R

/**
 * The kinds of the shared suspend lambda that sites build (every kind stands in
 * SyncSuspendLambda.kt, out of the build). Sites: CoroutineBackHandler 26, ScreenAction 5,
 * WorkerLauncher 23, ResultCallback 2, guidance LocationTracker 21, PopUntilScaffoldEffects 16,
 * UseCaseRequestControl 6 (the request-list constructor).
 *
 * Written: 5, 21 and 23. The others throw "case N not written":
 * - 26 and 16 are copies of library internals that no reached code builds: CoroutineBackHandler
 *   (androidx.activity.compose's predictive back handler, on a base class `gms.internal.ads.nw`
 *   that stands nowhere) is constructed by no file, and PopUntilScaffoldEffects (the back
 *   handling of material3-adaptive-navigation's scaffold navigator, PopUntilScaffoldState) is
 *   called only from its own restart lambda;
 * - 2 waits for the overlay list's recent-map
 *   items (StringUtils.createRecentMapItem and the layer load of a picked one), 6 for the camera
 *   request graph (CameraCoordinator).
 */
class SyncSuspendLambda : SuspendLambda, Function2<Any?, Any?, Any?> {

    /** Resume point: 0 before the body starts, 1 once it has been started. */
    var label: Int = 0
    val caseIndex: Int
    /** The value the coroutine was started with (for the kinds that take one), or the first capture. */
    var firstArg: Any? = null
    /** The captured value; copied into each instance made by create. */
    val secondArg: Any?

    /**
     * UseCaseRequestControl.submitAll's form: [owner] submits [requests] (kind 6).
     */
    constructor(owner: Any?, completion: Continuation<Any?>?, requests: List<*>) : super(2, completion) {
        caseIndex = 6
        firstArg = owner
        secondArg = requests
    }

    /**
     * Leaves firstArg null; create fills it afterwards for the bodies that take the start value.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        secondArg = captured
    }

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        firstArg = first
        secondArg = second
    }

    /**
     * Every start gets a fresh instance, so one lambda can be started many times. Kinds 16, 21 and
     * 26 take the start value as firstArg; the others keep their captures.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (caseIndex) {
            6 -> SyncSuspendLambda(firstArg, continuation, secondArg as List<*>)
            16, 21, 26 -> SyncSuspendLambda(secondArg, continuation, caseIndex).also { it.firstArg = value }
            else -> SyncSuspendLambda(firstArg, secondArg, continuation, caseIndex)
        } as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The body runs on the new instance from create, never on this one.
        val lambda = create(p1, p2 as Continuation<*>) as SyncSuspendLambda
        return lambda.invokeSuspend(Result.success(Unit))
    }

    /**
     * Label 0 starts the kind's body with this lambda as its continuation; when the body
     * suspends, its result comes back here at label 1 and is this coroutine's result.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                label = 1
                val body: suspend () -> Any? = { runCase() }
                return body.startCoroutineUninterceptedOrReturn(this)
            }
            1 -> return result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    private suspend fun runCase(): Any? = when (caseIndex) {
        5 -> {
            // ScreenAction 1 of the geotagged media overlay (its "full reload" menu item): the
            // overlay settings' full reload of the media index
            (secondArg as GeotaggedMediaOverlayFragment).getViewModel().reloadAllMedia()
            Unit
        }
        21 -> {
            // guidance LocationTracker's notify job: every 100 ms, once the tracker has a
            // location, the notification is managed for the distance to the target. The first
            // publish happens only after the first wait; the loop ends with the scope.
            val scope = firstArg as CoroutineScope
            val tracker = secondArg as LocationTracker
            if (scope.isActive) {
                delay(100L)
                while (true) {
                    if (tracker.hasLocation) {
                        try {
                            tracker.manageNotify(tracker.distance.toDouble())
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            val message = Strings.concat("manageNotify()", e.javaClass.name, e.message)
                            // Only an error that differs from the last one is logged.
                            if (message != tracker.lastError) {
                                tracker.lastError = message
                                val category = LogCategory.CORE
                                if (category.minPriority.value <= 6) {
                                    val logger: ILogger = Logger.instance ?: LoggerDefault
                                    logger.error(Logger.buildTag(category, null), "manageNotify()", e)
                                }
                            }
                        }
                    }
                    if (!scope.isActive) break
                    delay(100L)
                }
            }
            Unit
        }
        23 -> throw IllegalStateException("case 23 (DebugScreen) is built by no site")
        else -> throw IllegalStateException("case $caseIndex not written")
    }
}
