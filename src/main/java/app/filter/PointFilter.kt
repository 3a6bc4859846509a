package app.filter

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Time limit of one POI database's area load, in seconds ([timeoutSeconds]), counted from the
 * moment the limit is made. The load calls [checkTime] between its steps; past the limit it throws
 * [TimeoutException], so a slow database stops and adds no points while the others still load.
 *
 * From its callers: PoiMapUpdater hands a new `PointFilter(5)` to each database's loadPoints, in
 * the slot where the other version's area query (callbacks3/DirectoriesUnresolved.queryArea) takes
 * its `timeoutTask` and is declared to throw ExecutionException; PoiMapUpdater logs a failed load
 * ("getPoints()") and goes on with the next database. 5 is read as seconds.
 */
class PointFilter(@JvmField val timeoutSeconds: Int) {

    private val startNanos = System.nanoTime()

    /** Throws [TimeoutException] once more than [timeoutSeconds] have passed since creation. */
    @Throws(TimeoutException::class)
    fun checkTime() {
        val elapsed = System.nanoTime() - startNanos
        if (elapsed > TimeUnit.SECONDS.toNanos(timeoutSeconds.toLong())) {
            throw TimeoutException("POI load took over $timeoutSeconds s")
        }
    }
}
