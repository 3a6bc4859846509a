package app.map.layers

import app.holder4.TaggedHolder
import app.util5.ConvertUtils
import app.xml.XmlElementHandler
import app.xml.XmlReader

/**
 * Root handler of a custom online-maps XML file in the maps directory (see
 * OnlineManager.parseXmlFiles): every `<provider id=".." type=".." visible="..">` element becomes
 * one [MapSourceBuilder] in [definitions], in file order. The element's attributes give the map's
 * id, type and visibility; its child elements (name, mode, url, zooms, tile size, ...) are read by
 * TaggedHolder's provider-element handler, whose walk ends at the closing `</provider>`.
 * OnlineManager then builds each definition and reports the invalid ones.
 */
class ProviderListHandler : XmlElementHandler {

    /** The definitions read so far; OnlineManager hands in a fresh list for every file. */
    @JvmField
    var definitions: ArrayList<Any?> = ArrayList()

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        if (tagName.equals("provider", true)) {
            val definition = MapSourceBuilder()
            // A missing or unparsable id or type stays -1, which MapSourceBuilder.build() refuses.
            definition.mapId = ConvertUtils.parseInt(-1, reader.getAttribute("id", true)?.trim() ?: "")
            definition.type = ConvertUtils.parseInt(-1, reader.getAttribute("type", true)?.trim() ?: "")
            definition.visible = reader.getAttribute("visible", true)?.trim().equals("true", true)
            reader.parseElements(TaggedHolder(definition, PROVIDER_ELEMENT))
            definitions.add(definition)
        }
        return true
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean = true

    private companion object {
        /**
         * TaggedHolder kind of the provider-element handler: every kind except 3 (the WMTS
         * TileMatrixSet) reads provider tags there; no other site builds TaggedHolder with 24.
         */
        const val PROVIDER_ELEMENT = 24
    }
}
