package app.tracking

import app.map.action.MapContent
import app.map.action.MapEventListener

/**
 * A listener registered on a map for as long as its owner lives (the POI map session's "content
 * observer"): building it adds [callback] to [source]'s listeners, and the owner's teardown removes
 * it again with `source.removeListener(callback)`.
 */
class TrackingRegistration(
    @JvmField val source: MapContent,
    @JvmField val callback: MapEventListener,
) {
    init {
        source.addListener(callback)
    }
}
