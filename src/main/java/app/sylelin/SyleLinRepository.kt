/*
 * Fetches a pack of points for a location from the catalog source, with a ten-second limit, and
 * keeps the last successful pack with its location and time. requestPack2 hands the actual request
 * to PackRequestContinuation, which sends a GetSyleLinRequest through source. A timeout or a
 * result that is not BackupSuccess is logged and returns null, leaving cachedPack unchanged.
 * collectWaypoints separately walks map items for visible points. The mutable fields are volatile,
 * so each write is seen by readers on other threads.
 */
package app.sylelin

import android.os.SystemClock
import app.catalog.CatalogRequestHandler
import app.drarino.request.DataResponse
import app.sylelin.PointsPack
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.TrackItem
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** The items that collectWaypoints gathers: visible points of the map layers. */
private typealias InternalItem = Point

class SyleLinRepository constructor(
    val source: CatalogRequestHandler
)  {

    /**
     * Only this class can replace the map, while any caller can read it.
     */
    @Volatile
    var cache: Map<Any?, Any?> = emptyMap()
        private set

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings in this scope, and work
     * runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Most recent pack.
     */
    @Volatile
        private var cachedPack: PointsPack? = null

    @Volatile
        private var pendingPack: Job? = null

    /**
     * Depth-first walk: a point layer appends its visible points in order, a track recurses into
     * its trackPainter, a group recurses into each child, and any other item adds nothing.
     */
    private fun collectWaypoints(target: ArrayList<InternalItem>, item: MapItem) {
        when (item) {
            is PointLayer -> item.forEachPoint { cm ->
                if (cm.isVisible) target.add(cm)
            }
            is TrackItem -> collectWaypoints(target, item.trackPainter)
            is OverlayGroup -> {
                for (child in item.layers) {
                    collectWaypoints(target, child)
                }
            }
        }
    }

    suspend fun requestPack2(location: Location): List<*>? {
        // A response slower than 10,000 ms ends in the timeout branch.
        val endTimes = 10000L.toDuration(DurationUnit.MILLISECONDS)
        val result = try {
            withTimeout(endTimes) {
                PackRequestContinuation(this@SyleLinRepository, location, 1).invoke()
            } as BackupResult
        } catch (e: TimeoutCancellationException) {
            val category = LogCategory.f
            // The message is only built and logged when this check passes.
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "requestPack(), AR points timed out: ${e.message}",
                    null
                )
            }
            return null
        }

        if (result !is BackupSuccess) {
            // If the calling coroutine was cancelled meanwhile, this throws instead of logging a
            // cancelled request as unavailable.
            coroutineContext.ensureActive()
            val category = LogCategory.f
            if (category.b.a <= 5) {
                (Logger.a ?: LoggerDefault.a).c(
                    Logger.a(category, null),
                    "requestPack(), AR points unavailable: ${result.message}",
                    null
                )
            }
            return null
        }

        // The same list becomes both the return value and the cached pack's points.
        val points = (result.data as DataResponse).points
        cachedPack = PointsPack().apply {
            this.points = points
            this.location = location
            // elapsedRealtime counts from boot and ignores wall-clock changes, so the pack's age
            // can be measured against it.
            time = SystemClock.elapsedRealtime()
        }
        return points
    }

}
