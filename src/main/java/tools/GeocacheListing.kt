package tools

import app.map.util.LocusUtils
import java.io.File

/**
 * The offline listing file (its images page) of the geocache [gcCode], null when none is stored;
 * this version's offlinizer (OfflinizerTask) writes that page into the cache's root directory.
 */
fun listingFile(gcCode: String?): File? =
    if (gcCode.isNullOrEmpty()) null else LocusUtils.getOfflineImagesFile(gcCode)

/**
 * [html] of the geocache [gcCode] with the links of its images that are stored offline pointed at
 * the local files (see LocusUtils.checkOfflinizedImages).
 */
fun replaceImagePaths(gcCode: String?, html: String): String =
    if (gcCode.isNullOrEmpty()) html else LocusUtils.checkOfflinizedImages(gcCode, html) ?: html
