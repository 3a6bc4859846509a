package app.map.provider

import app.locus.util2.LocusUtils
import app.map.action.MapContent

/**
 * The map content that callers fall back on when no map instance is current
 * (`MapContent.currentInstance ?: MapContentProvider.create()`, as others write
 * `MapContent.currentInstance ?: LocusUtils.getMapState()`).
 */
object MapContentProvider {

    /** The app's main map content (LocusUtils.getMapState). */
    @JvmStatic
    fun create(): MapContent = LocusUtils.getMapState()
}
