package localmaps

import app.dispatch2.FileMap
import app.jobs.MapManager

/**
 * Local (offline) map files as map pickers hand them over (by their path), opened through
 * [MapManager].
 */
object LocalMaps {

    /** The map stored at [path], opened and initialized; null when it holds no readable map. */
    @JvmStatic
    fun findByPath(path: String): FileMap? = MapManager.parseMapPath(path)
}
