package app.maps

import app.locus.util2.LocusUtils
import app.map.action.MapContent

/**
 * Where a map that the user picks is shown when the caller names no map of its own: the app's
 * shared map content ([LocusUtils.getMapContent]), the one the main screen draws. The map manager
 * hands the same content to MapUtils.setMapEnabled.
 */
object MapDefaults {

    @JvmStatic
    fun getDefault(): MapContent = LocusUtils.getMapContent()
}
