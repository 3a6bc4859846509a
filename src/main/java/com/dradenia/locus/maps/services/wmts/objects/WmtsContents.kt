/*
 * Holds the layers and tile matrix sets read from a WMTS contents section and picks one of each by
 * name, with fallbacks. getLayer returns the layer with a matching identifier. Otherwise it falls
 * back to the first layer. findTileMatrixSet prefers a set that is linked to the layer and named
 * as asked, then any EPSG 3857 set, then the first set. The serialization methods read and write
 * nothing.
 */
package com.dradenia.locus.maps.services.wmts.objects

import app.connectivity.StringUtils
import app.maps.wmts.WmtsProvider
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.services.AServiceObject

/**
 * Object describing required WMTS contents part.
 */
class WmtsContents(provider: WmtsProvider) : AServiceObject<WmtsProvider>() {

    /**
     * Layers inside content set.
     */
    val layers = ArrayList<WmtsLayer>()

    /**
     * Set of tile matrix sets.
     */
    val tileMatrixSets = ArrayList<WmtsTileMatrixSet>()

    init {
        this.provider = provider
    }

    /**
     * Callers must keep layers non-empty: a miss, or a null or empty identifier, ends at
     * layers[0], which throws IndexOutOfBoundsException on an empty list.
     */
    fun getLayer(identifier: String?): WmtsLayer {
        if (identifier != null && identifier.isNotEmpty()) {
            for (l in layers) {
                if (l.identifier == identifier) {
                    return l
                }
            }
            // debug log (priority 3) when enabled for the category
            val category = LogCategory.CORE
            // The debug message is built and sent only when CORE's minimum level admits priority
            // 3.
            if (category.minLevel.priority <= 3) {
                val logger: ILogger = Logger.instance ?: LoggerDefault
                logger.logD(
                    Logger.getTag(category, null),
                    "getLayer($identifier), unable to find required layer, return default",
                    null
                )
            }
        }
        // A null or empty identifier skips the search and the log and goes straight to the first
        // layer.
        return layers[0]
    }

    fun findTileMatrixSet(layer: WmtsLayer, tileMatrixSetName: String?): WmtsTileMatrixSet? {
        val tileMatrixSetsList = layer.tileMatrixSetIds
        for (t in tileMatrixSets) {
            // If tileMatrixSetName is null or empty, this test never passes, so selection falls
            // through to the EPSG 3857 search.
            if (tileMatrixSetsList.contains(t.identifier) &&
                    StringUtils.isNotEmpty(tileMatrixSetName) &&
                    t.identifier.equals(tileMatrixSetName)) {
                return t
            }
        }

        // select "EPSG:3857" coordinate system
        for (t in tileMatrixSets) {
            // This fallback ignores whether the layer links to the set.
            if (t.epsgCode == 3857) {
                return t
            }
        }

        // return first available matrix
        return tileMatrixSets.firstOrNull()
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
