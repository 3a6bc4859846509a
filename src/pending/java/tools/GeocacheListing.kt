package tools

import com.dradenia.locus.geocaching.offlinizer.GcOfflinizerService
import java.io.File

/** The offline listing file (its images page) of the geocache [gcCode], null when none is stored. */
fun listingFile(gcCode: String?): File? = GcOfflinizerService.getOfflinizedIndexFile(gcCode)

/**
 * [html] of the geocache [gcCode] with the links of its images that are stored offline pointed at
 * the local files (see GcOfflinizerService.replaceWithLocalImages).
 */
fun replaceImagePaths(gcCode: String?, html: String): String = GcOfflinizerService.replaceWithLocalImages(gcCode, html)
