package wms

import app.xml.XmlElementHandler
import app.xml.XmlReader
import kotlin.jvm.internal.Ref
import org.xmlpull.v1.XmlPullParser

/**
 * Handler picked by [kind], with the values its construction site hands in.
 *
 * Kind 23 reads the single HTML table of a WMS GetFeatureInfo answer (see [FeatureInfoTask]): the
 * text of every `th` cell goes into [third] (the column headers), the text of the `td` cells of a
 * `tr` into the row held by [first] (an ObjectRef), and each row that has cells is added to
 * [second] when its `tr` ends. The walk stops at the end of the table.
 */
class HtmlTableHandler(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : XmlElementHandler {

    @Suppress("UNCHECKED_CAST")
    override fun onStartTag(reader: XmlReader, tagName: String): Boolean {
        return when (kind) {
            23 -> {
                val row = first as Ref.ObjectRef<Any?>
                when (tagName.lowercase()) {
                    "tr" -> row.element = ArrayList<String>()
                    "th" -> (third as MutableList<Any?>).add(readCellText(reader, tagName))
                    "td" -> {
                        // A cell outside any row starts one.
                        val cells = row.element as? ArrayList<String>
                            ?: ArrayList<String>().also { row.element = it }
                        cells.add(readCellText(reader, tagName))
                    }
                }
                true
            }
            else -> throw IllegalStateException("HtmlTableHandler kind $kind is no XML handler")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onEndTag(reader: XmlReader, tagName: String): Boolean {
        return when (kind) {
            23 -> {
                val row = first as Ref.ObjectRef<Any?>
                when (tagName.lowercase()) {
                    "tr" -> {
                        val cells = row.element as? List<*>
                        if (!cells.isNullOrEmpty()) {
                            (second as MutableList<Any?>).add(cells)
                        }
                        row.element = null
                        true
                    }
                    // only the one table is read
                    "table" -> false
                    else -> true
                }
            }
            else -> throw IllegalStateException("HtmlTableHandler kind $kind is no XML handler")
        }
    }

    /**
     * Text of the cell [tagName] the reader stands on, nested elements left out; afterwards the
     * reader stands on the cell's end tag.
     */
    private fun readCellText(reader: XmlReader, tagName: String): String {
        val text = StringBuilder()
        var depth = 0
        while (true) {
            when (reader.nextToken()) {
                XmlPullParser.TEXT, XmlPullParser.CDSECT, XmlPullParser.ENTITY_REF ->
                    text.append(reader.xmlParser.text)
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> {
                    if (depth == 0 && reader.getLocalName().equals(tagName, ignoreCase = true)) {
                        break
                    }
                    depth--
                }
                XmlPullParser.END_DOCUMENT -> break
            }
        }
        return text.toString().trim()
    }
}
