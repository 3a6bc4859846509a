package app.util

import app.directory.getDefaultFolderPrefix
import app.locus.util2.LocusUtils
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.settings.Prefs
import java.io.File
import java.util.Locale

/**
 * Folders of the tile caches of the web map services that TileCacheManager cleans (the cleaning
 * steps of the background worker, "clear WMS map caches" and "clear WMTS map caches", and the
 * reset of the root directory's data).
 *
 * From its callers: each cache holds one folder per map (TileCacheManager cleans every folder in
 * it). In this version that is the folder of each WMS or WMTS service under the online maps
 * directory, `<online maps>/<type>/<service>`, which holds the HTTP cache of the service's tiles
 * (AppHelpers.getMapCacheFile, getOfflineMapFile; WmsMapTileLoader); the old `map/tiles/wms|wmts`
 * folders are deleted at every start (InitTask, clearTileCacheDeprecated).
 */
object Directories {

    /** The WMS services' tile caches. */
    @JvmField
    val tileCachePrimary: Type = Type.WMS

    /** The WMTS services' tile caches. */
    @JvmField
    val tileCacheSecondary: Type = Type.WMTS

    /**
     * The folder that holds one folder per service of [type], as AppHelpers.getMapCacheFile finds
     * it: under the online maps directory of the settings, or its default folder in the root
     * directory. It is not created here (a missing folder has nothing to clean).
     */
    @JvmStatic
    fun cacheDirectory(type: Type): File {
        val root = Prefs.getDirectoryW().directory2.getPath2()
            ?: (LocusUtils.rootPath + getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2"))
        return File(root, type.name.lowercase(Locale.ROOT))
    }
}
