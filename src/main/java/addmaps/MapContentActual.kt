package addmaps

import app.map.action.MapContent
import app.map3.LocalMapLayer

/**
 * Path of the offline map this content shows now: the canonical path of the file map in its
 * active layer (the main map, else the base map), in the form MapSourceInfo.filePath stores.
 * Null when the active layer shows no offline file map.
 */
fun MapContent.getActual(): String? {
    val layer = getActiveLayer() as? LocalMapLayer ?: return null
    val source = layer.source ?: return null
    return try {
        source.file.canonicalPath
    } catch (e: java.io.IOException) {
        source.file.absolutePath
    }
}
