package app.maps.wmts

import app.geo.GeoRect
import app.maps.model.MessageList
import app.maps.model.StatusInfo
import app.maps.model.TextValue
import app.xml.XmlElementHandler
import app.xml.XmlReader
import com.dradenia.locus.maps.services.wmts.objects.WmtsLayer

/**
 * Reads one Layer element of a WMTS capabilities document's Contents into [layer], in the places
 * [WmtsProvider] reads them from:
 * - Identifier and Title;
 * - WGS84BoundingBox into [WmtsLayer.boundingBoxes] under EPSG 4326;
 * - each Style's identifier into [WmtsLayer.resourceUrls], the default style first (the
 *   provider sends the first one as STYLE);
 * - each Format (image/png, image/jpeg...) into [WmtsLayer.tileMatrixSetLinks];
 * - each TileMatrixSetLink: the set's identifier into [WmtsLayer.tileMatrixSetIds] and a group
 *   in [WmtsLayer.styleGroups] (text = the set's identifier) holding one [StatusInfo] per
 *   TileMatrixLimits entry (label = the tile matrix, and its tile row and column limits);
 * - each ResourceURL (format, resourceType, template) into [WmtsLayer.extraProperties];
 * - each Dimension's default value into [WmtsLayer.dimensions] under its identifier.
 *
 * The walk ends at the Layer's end tag.
 */
class WmtsLayerHandler(private val layer: WmtsLayer) : XmlElementHandler {

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        when {
            tagName.equals("Identifier", ignoreCase = true) -> layer.identifier = reader.readText().trim()
            tagName.equals("Title", ignoreCase = true) -> layer.title = reader.readText().trim()
            tagName.equals("WGS84BoundingBox", ignoreCase = true) -> readBoundingBox(reader)
            tagName.equals("Style", ignoreCase = true) -> readStyle(reader)
            tagName.equals("Format", ignoreCase = true) -> {
                val format = reader.readText().trim()
                if (format.isNotEmpty()) {
                    layer.tileMatrixSetLinks.add(format)
                }
            }
            tagName.equals("TileMatrixSetLink", ignoreCase = true) -> readTileMatrixSetLink(reader)
            tagName.equals("ResourceURL", ignoreCase = true) -> {
                val template = reader.getAttribute("template", false)?.trim()
                if (!template.isNullOrEmpty()) {
                    layer.extraProperties.add(TextValue().apply {
                        text = reader.getAttribute("format", false)?.trim() ?: ""
                        resourceType = reader.getAttribute("resourceType", false)?.trim() ?: ""
                        this.template = template
                    })
                }
            }
            tagName.equals("Dimension", ignoreCase = true) -> readDimension(reader)
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean =
        !tagName.equals("Layer", ignoreCase = true)

    /** LowerCorner and UpperCorner, each "longitude latitude". */
    private fun readBoundingBox(reader: XmlReader) {
        var lower: DoubleArray? = null
        var upper: DoubleArray? = null
        reader.parseEachChild("WGS84BoundingBox") { child, name ->
            if (name.equals("LowerCorner", ignoreCase = true)) {
                lower = parseCorner(child.readText())
            } else if (name.equals("UpperCorner", ignoreCase = true)) {
                upper = parseCorner(child.readText())
            }
        }
        val min = lower
        val max = upper
        if (min != null && max != null) {
            layer.boundingBoxes[4326] = GeoRect(min[0], max[1], max[0], min[1])
        }
    }

    private fun parseCorner(text: String): DoubleArray? {
        val parts = text.trim().split(Regex("\\s+"))
        if (parts.size != 2) {
            return null
        }
        val x = parts[0].toDoubleOrNull() ?: return null
        val y = parts[1].toDoubleOrNull() ?: return null
        return doubleArrayOf(x, y)
    }

    private fun readStyle(reader: XmlReader) {
        val isDefault = reader.getAttribute("isDefault", false).equals("true", ignoreCase = true)
        var identifier = ""
        reader.parseEachChild("Style") { child, name ->
            if (name.equals("Identifier", ignoreCase = true)) {
                identifier = child.readText().trim()
            }
        }
        if (identifier.isEmpty()) {
            return
        }
        val style = TextValue().apply { text = identifier }
        if (isDefault) {
            layer.resourceUrls.add(0, style)
        } else {
            layer.resourceUrls.add(style)
        }
    }

    private fun readTileMatrixSetLink(reader: XmlReader) {
        val group = MessageList()
        reader.parseEachChild("TileMatrixSetLink") { child, name ->
            if (name.equals("TileMatrixSet", ignoreCase = true)) {
                group.text = child.readText().trim()
            } else if (name.equals("TileMatrixLimits", ignoreCase = true)) {
                val limits = StatusInfo()
                child.parseEachChild("TileMatrixLimits") { limitReader, limitName ->
                    when {
                        limitName.equals("TileMatrix", ignoreCase = true) ->
                            limits.label = limitReader.readText().trim()
                        limitName.equals("MinTileRow", ignoreCase = true) ->
                            limits.minTileRow = limitReader.readText().trim().toIntOrNull() ?: 0
                        limitName.equals("MaxTileRow", ignoreCase = true) ->
                            limits.maxTileRow = limitReader.readText().trim().toIntOrNull() ?: 0
                        limitName.equals("MinTileCol", ignoreCase = true) ->
                            limits.minTileCol = limitReader.readText().trim().toIntOrNull() ?: 0
                        limitName.equals("MaxTileCol", ignoreCase = true) ->
                            limits.maxTileCol = limitReader.readText().trim().toIntOrNull() ?: 0
                    }
                }
                if (!limits.label.isNullOrEmpty()) {
                    group.items.add(limits)
                }
            }
        }
        if (group.text.isNotEmpty()) {
            layer.tileMatrixSetIds.add(group.text)
            layer.styleGroups.add(group)
        }
    }

    private fun readDimension(reader: XmlReader) {
        var identifier = ""
        var default = ""
        reader.parseEachChild("Dimension") { child, name ->
            if (name.equals("Identifier", ignoreCase = true)) {
                identifier = child.readText().trim()
            } else if (name.equals("Default", ignoreCase = true)) {
                default = child.readText().trim()
            }
        }
        if (identifier.isNotEmpty()) {
            layer.dimensions[identifier] = default
        }
    }
}
