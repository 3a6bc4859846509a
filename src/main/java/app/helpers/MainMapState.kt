package app.helpers

import app.locus.util2.LocusUtils
import app.map.action.MapContent

/** The main map's content (LocusUtils.getMapState), as the screens that move the map reach it. */
val mapState: MapContent
    get() = LocusUtils.getMapState()
