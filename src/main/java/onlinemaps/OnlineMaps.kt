package onlinemaps

import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer

/**
 * Online maps as map pickers hand them over (by their map id), looked up in [OnlineManager].
 */
object OnlineMaps {

    /** Id of the basic online map, the one used where no other map is given. */
    const val DEFAULT_MAP_ID = 1

    /** Id of the online map used where no map id is given. */
    @JvmStatic
    fun getDefaultId(): Int = DEFAULT_MAP_ID

    /** Online map with [mapId], created on first use; null when no such map can be had. */
    @JvmStatic
    fun find(mapId: Int): OnlineMapLayer? = OnlineManager.INSTANCE.getMap(mapId)
}
