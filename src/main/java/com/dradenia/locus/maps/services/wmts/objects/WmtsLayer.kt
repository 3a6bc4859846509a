package com.dradenia.locus.maps.services.wmts.objects

import app.geo.GeoRect
import app.maps.model.MessageList
import app.maps.model.StatusInfo
import app.maps.model.TextValue
import app.maps.model.WmtsLayerConfig
import app.maps.wmts.WmtsProvider
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.locus.maps.services.AServiceObject

/**
 * Object representing one WMTS layer.
 */
class WmtsLayer(provider: WmtsProvider) : AServiceObject<WmtsProvider>() {

    /**
     * Name for identification.
     */
    var identifier: String = ""

    /**
     * Layer title.
     */
    var title: String = ""

    /**
     * Map used in order to store different dimensions available.
     */
    val dimensions = HashMap<String, String>()

    /**
     * Map used in order to store different formats available.
     */
    val formats = HashMap<String, String>()

    /**
     * Bounding boxes the capabilities declare for the layer, by EPSG code of their CRS: 4326 for
     * its WGS84BoundingBox (left/right longitude, top/bottom latitude).
     */
    val boundingBoxes = HashMap<Int, GeoRect>()

    /**
     * URLs where tiles can be downloaded
     */
    val resourceUrls = ArrayList<TextValue>()

    /**
     * Links for the same tile matrix (same sub-set)
     */
    val tileMatrixSetLinks = ArrayList<String>()

    /**
     * Identifiers of the tile matrix sets usable by this layer, compared with
     * WmtsTileMatrixSet.identifier when a set is chosen.
     */
    val tileMatrixSetIds = ArrayList<String>()

    /**
     * Extended list of styles.
     */
    val styleGroups = ArrayList<MessageList>()

    /**
     * Extended list of generic properties.
     */
    val extraProperties = ArrayList<TextValue>()

    init {
        this.provider = provider
    }

    /**
     * Try to find style link for given name and required tile matrix set value..
     */
    fun findLink(config: WmtsLayerConfig): StatusInfo? {
        for (group in styleGroups) {
            // A group with empty text applies to every tile matrix set. Otherwise its text must
            // equal the configured set's identifier, ignoring case.
            if (group.text.isNotEmpty() && !group.text.equals(config.tileMatrixSet.identifier, true)) {
                continue
            }
            for (item in group.items.filterIsInstance<StatusInfo>()) {
                // The first item whose label equals the config name, ignoring case, wins. Groups
                // are scanned in list order.
                if (item.label.equals(config.name, true)) {
                    return item
                }
            }
        }

        // no match in any set
        return null
    }

    /**
     * Same search for a tile matrix read from the capabilities: its set's identifier selects the
     * group and its own identifier the item.
     */
    fun findLink(tileMatrix: WmtsTileMatrix): StatusInfo? {
        for (group in styleGroups) {
            if (group.text.isNotEmpty() && !group.text.equals(tileMatrix.matrixSet.identifier, true)) {
                continue
            }
            for (item in group.items.filterIsInstance<StatusInfo>()) {
                if (item.label.equals(tileMatrix.identifier, true)) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * Try to get first available URL.
     */
    fun getFirstUrl(): String {
        // Empty string, not null, when no resource URL is known.
        return if (resourceUrls.isNotEmpty()) {
            resourceUrls[0].text
        } else {
            ""
        }
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun readObject(version: Int, reader: ObjectReader) {
    }

    override fun writeObject(writer: ObjectWriter) {
    }
}
