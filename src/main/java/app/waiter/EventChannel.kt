package app.waiter

import geo.model.BoundingBox2
import kotlinx.coroutines.channels.ProducerScope

/**
 * The producer side of the map's visible-area flow (a callbackFlow of [BoundingBox2]): the map
 * content's zoom/move tracker sends the current bounds of the map through it
 * (app.action4.ActionRunnable kind 11, built by observeMapContent in app.map.action).
 */
typealias EventChannel = ProducerScope<BoundingBox2>

/**
 * Sends [item] without suspending (the tracker calls back on the map's thread); an item is dropped
 * when the flow's buffer is full or the flow is already closed.
 */
fun <E> ProducerScope<E>.emit(item: E) {
    trySend(item)
}
