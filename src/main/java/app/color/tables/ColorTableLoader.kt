package app.color.tables

import app.assets.AssetUtils
import app.locus.util2.LocusUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.io.File
import java.util.Locale

/**
 * Loads color tables (palettes) from their definition files.
 */
object ColorTableLoader {

    /**
     * Loads the color table given as "path" or "path|min|max". A path starting with "assets://"
     * is read from the app's assets; any other path is read as a file, or, where no such file
     * exists, from data/interpolators under the app root. The extension chooses the format
     * (".cpt" or ".lcp"). Every color of the table gets [alpha] (clamped to 0..255) unless the
     * file gives its own. With "|min|max" the stops are rescaled linearly so the first maps to min
     * and the last to max.
     *
     * @return the table, or null for an empty definition, a missing or empty file or an unknown
     * format
     */
    @JvmStatic
    fun loadInterpolator(alpha: Int, definition: String): ColorTable? {
        if (definition.isEmpty()) {
            warn("loadInterpolator($definition), invalid palette definition")
            return null
        }
        val separatorIndex = definition.indexOf('|')
        val path = if (separatorIndex > 0) definition.substring(0, separatorIndex) else definition
        val params = if (separatorIndex > 0) definition.substring(separatorIndex + 1) else ""

        val data: ByteArray? = if (path.startsWith("assets://")) {
            AssetUtils.loadAsset(path.substring("assets://".length))
        } else {
            val file = File(path)
            val source = if (file.exists()) file else File(LocusUtils.getRootDirectory(), "data/interpolators/$path")
            if (source.isFile) source.readBytes() else null
        }
        if (data == null || data.isEmpty()) {
            warn("loadInterpolator($path), unable to load palette")
            return null
        }

        val content = String(data, Charsets.UTF_8)
        val table: ColorTable = when (path.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "cpt" -> CptColorTable(content)
            "lcp" -> LcpColorTable(content)
            else -> {
                warn("loadInterpolator($path), unknown palette format")
                return null
            }
        }
        table.alpha = alpha.coerceIn(0, 255)
        try {
            table.load()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 6) {
                (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), "loadInterpolator($path)", e)
            }
            // a half-read palette is dropped: the table stays empty and gives no colors
            table.values.size = 0
            table.colors.size = 0
        }
        table.computeRange()

        // rescale the stops to the requested min and max
        val limits = params.split('|').filter { it.isNotEmpty() }
        if (limits.size >= 2 && table.count > 1) {
            val min = limits[0].trim().toDouble()
            val max = limits[1].trim().toDouble()
            val first = table.values.data[0]
            val last = table.values.data[table.count - 1]
            for (i in 0 until table.count) {
                table.values.data[i] = (max - min) * ((table.values.data[i] - first) / (last - first)) + min
            }
            table.computeRange()
        }
        return table
    }

    private fun warn(message: String) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, "ColorTableLoader"), message, null)
        }
    }
}
