package app.map.action

import app.dispatch2.MapUtils

/**
 * The online map [mapId] set as this content's base map (the map download screen shows the map
 * whose download was confirmed); a map that isn't known or whose purchase item is not available is
 * refused and the user is told why ([MapUtils.setMapEnabled]). True when it was set.
 */
fun MapContent.setMapEnabled(mapId: Int, notify: Boolean): Boolean =
    MapUtils.setMapEnabled(this, mapId, notify)
