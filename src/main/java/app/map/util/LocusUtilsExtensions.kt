package app.map.util

import app.files2.FileUtils
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams
import java.net.URLEncoder

/**
 * Time the personal track parameters refer to: the start of the personal track. The live-tracking
 * time offset is measured from it.
 */
val PersonalTrackParams.timestamp: Long
    get() = startTime

/** A file name made of [name] with every character that a file name can't hold dropped or replaced. */
fun FileUtils.toSafeFileName(name: String): String = sanitizeFileName(name)

/** [name] URL-encoded in UTF-8, so that characters of a URL's path can stand in a file name. */
fun FileUtils.encodeName(name: String): String = URLEncoder.encode(name, "UTF-8")

/** The map item stored under [name], null when there is none. */
fun app.overlay.ItemStore.findItem(name: String): app.overlay.MapItem? = getItem(name)

/**
 * Where the download of this config is stored: the path of the folder of its map file (see
 * [com.dradenia.locus.features.mapDownload.MapDownloadService.getMapFile]).
 */
val com.dradenia.locus.features.mapDownload.MapDownloadConfig.storageId: String
    get() {
        val file = com.dradenia.locus.features.mapDownload.MapDownloadService.getMapFile(mapName)
        return (file.parentFile ?: file).absolutePath
    }
