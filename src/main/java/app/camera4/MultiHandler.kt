package app.camera4

import app.xml.XmlElementHandler
import app.xml.XmlReader
import kotlin.jvm.internal.Ref

/**
 * Handler picked by [kind], with the two values its construction site hands in.
 *
 * Kind 19 reads the header of a map theme (MapThemes.parseThemeVersion): the root `rendertheme`
 * element's `version` attribute goes into [first] (an IntRef, left at -1 when missing or not a
 * number) and its `locus-extended` flag into [second] (a BooleanRef). The walk stops after the root
 * element, so the rest of the theme is not read.
 */
class MultiHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : XmlElementHandler {

    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        return when (kind) {
            19 -> {
                if (tagName.equals("rendertheme", true)) {
                    val version = reader.getAttribute("version", true)?.trim()?.toIntOrNull()
                    if (version != null) {
                        (first as Ref.IntRef).element = version
                    }
                    val extended = reader.getAttribute("locus-extended", true)?.trim()
                    (second as Ref.BooleanRef).element = extended == "1" || extended.equals("true", true)
                }
                // Only the root element carries the header.
                false
            }
            else -> throw IllegalStateException("MultiHandler kind $kind is no XML handler")
        }
    }

    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        return when (kind) {
            19 -> false
            else -> throw IllegalStateException("MultiHandler kind $kind is no XML handler")
        }
    }
}
