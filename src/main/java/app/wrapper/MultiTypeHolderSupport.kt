package app.wrapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.locationtech.jts.algorithm.PolygonNodeTopology
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.CoordinateSequence
import org.locationtech.jts.geom.LineString
import org.locationtech.jts.geom.LinearRing
import org.locationtech.jts.geom.Polygon

// Members that MultiTypeHolder reads under other names than the libraries give them.

/** A polygon's outer ring. */
val Polygon.shell: LinearRing
    get() = exteriorRing

/** A polygon's inner rings, in order. */
val Polygon.holes: List<LinearRing>
    get() = List(numInteriorRing) { getInteriorRingN(it) }

/** A line's vertices. */
val LineString.points: CoordinateSequence
    get() = coordinateSequence

val CoordinateSequence.coordinates: Array<Coordinate>
    get() = toCoordinateArray()

/** The line's vertex at [index]. */
fun LineString.getCoordinate(index: Int): Coordinate = getCoordinateN(index)

/**
 * True when, seen from [origin], the direction to [p] has a greater angle than the direction to
 * [q] (JTS's polygon-node angle order).
 */
fun isRightTurn(origin: Coordinate, p: Coordinate, q: Coordinate): Boolean =
    PolygonNodeTopology.compareAngle(origin, p, q) > 0

/** The flow's current value. */
fun <T> StateFlow<T>.getValue(): T = value

/** Sets the flow's value; [expected] null means whatever the value is now. */
fun <T> MutableStateFlow<T>.update(expected: T?, value: T) {
    if (expected == null) {
        this.value = value
    } else {
        compareAndSet(expected, value)
    }
}

/** A copy of the known rooms. */
fun app.livetracking.rooms.RoomsHandler.getRooms(): List<com.dradenia.locus.api.livetracking.items.Room> = getRoomsCopy()

/** Runs [callback] on [executor] when the chain's future completes. */
fun <V> androidx.camera.core.impl.utils.futures.FutureChain<V>.addCallback(
    callback: androidx.camera.core.impl.utils.futures.FutureCallback<in V>,
    executor: java.util.concurrent.Executor,
) {
    androidx.camera.core.impl.utils.futures.Futures.addCallback(this, callback, executor)
}

/** The room's id. */
val com.dradenia.locus.api.livetracking.items.Room.id: Long
    get() = roomId
