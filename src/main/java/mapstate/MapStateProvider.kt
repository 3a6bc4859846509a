package mapstate

import app.locus.util2.LocusUtils
import app.map.action.MapContent

/** The app's shared map state, for callers that only need the map content. */
object MapStateProvider {

    /** The shared map content of the main map, created on first use. */
    @JvmStatic
    fun getMapState(): MapContent = LocusUtils.getMapState()
}
