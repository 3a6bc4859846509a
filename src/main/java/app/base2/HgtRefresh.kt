package app.base2

import app.map.action.MapContent
import com.dradenia.locus.settings.PrefsExpert
import hillshade.tiles.HillShadeCache
import settings.ElevationSettings

/**
 * The offline elevation data setting (the altitude manager's "elevation data", KEY_I_ALT_SRTM_DATA)
 * under the name MainActivityBase reads it by after an HGT download: while the downloaded files are
 * in use ([ElevationSettings.isEnabled]), the map drops what it drew without them.
 */
val PrefsExpert.hgtRefreshAfterDownload: ElevationSettings
    get() = ElevationSettings.current

/**
 * Drops what this content computed from the elevation files before new HGT files arrived: the
 * reused hill-shading instance ([HillShadeCache]) and every layer's cached (shaded) tiles, as
 * [MapContent.trimMemory] does. The caller refreshes the map afterwards, so the tiles in view are
 * loaded and shaded again.
 */
fun MapContent.clearElevationCache() {
    HillShadeCache.instance = null
    for (layer in layerList) {
        layer.reset()
    }
}
