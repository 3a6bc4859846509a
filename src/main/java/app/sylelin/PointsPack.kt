package app.sylelin

import locus.api.objects.extra.Location

/**
 * Points that SyleLinRepository received for the AR view, with the [location] they were requested
 * for and the [time] (SystemClock.elapsedRealtime) they arrived.
 */
class PointsPack {

    /** Points of the answer. */
    var points: List<*> = emptyList<Any?>()

    /** Location the points were requested for. */
    var location: Location? = null

    /** Time the points arrived, in milliseconds of SystemClock.elapsedRealtime. */
    var time: Long = 0L

    override fun toString(): String {
        return "PointsPack(points=${points.size}, location=$location, time=$time)"
    }
}
