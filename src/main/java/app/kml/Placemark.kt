/*
 * Base for KML features that share the handling of common child elements and the text shown in a
 * feature's balloon. A parser calls parseElement for each child tag: known tags fill the name,
 * description, time stamp, style URL, region, extended data and styles, and unknown ones return
 * false for other handling. The init block builds an id from the parent's when none was read.
 * getName walks up the parent chain, and buildBalloonHtml appends an extended-data table to the
 * description.
 */
package app.kml

import app.kml.KmlParseContext
import app.kml.style.KmlStyleBase
import app.kml.style.KmlStyle
import app.kml.style.KmlStyleList
import app.ui4.ViewUtils
import app.context.FormatUtils
import app.coroutines7.CompositeLambda
import app.ui8.ExtendedDataHandler
import app.dashboard.items.MiscActionHandler
import websource.BufferPair
import kml.TimeStamp as TimeStampData
import app.kml.KmlObject
import app.locus.LocusItemSplitter
import app.menu.ui.MenuContent
import app.overlay.MapItem
import app.xml.XmlReader
import app.description2.DescriptionBuilder
import app.connectivity.StringUtils
import kotlin.jvm.internal.Ref.ObjectRef
import java.util.ArrayList

abstract class Placemark(
        type: String,
        inputId: String?,
        val parent: Placemark?) : KmlObject(type, inputId) {

    /**
     * Read only through getName, which falls back to ancestors when this is empty.
     */
    private var name: String? = null
    var styleUrl: String? = null
    @JvmField
    var region: BufferPair? = null
    var extendedData: LocusItemSplitter? = null
    @JvmField
    var listener: MapItem? = null
    /**
     * Raw inner XML of the description element, put into the balloon unescaped.
     */
    var description: String = ""
    var timeStamp: TimeStampData? = null
    /**
     * Filled in document order. Unlike the single-value fields, repeated Style or StyleMap tags
     * add up here.
     */
    val styles = ArrayList<KmlStyleBase>()

    init {
        // generate ID manually
        if (isIdGenerated) {
            // Under a container parent, the position comes from its current child count plus one;
            // any other parent, or none, gives 0001.
            val innerId = if (parent is KmlContainer) {
                FormatUtils.formatDecimalEnglish(4, 0,
                        parent.children.size + 1.toDouble())
            } else {
                "0001"
            }
            // Example: type Placemark with a non-container parent whose given id is doc becomes
            // Placemark_doc:0001. A parent with a generated id is used without the type prefix,
            // and no parent gives Placemark0001.
            id = if (parent == null) {
                type + innerId
            } else {
                val prefix = parent.isIdGenerated
                val parentId = parent.id as String
                if (prefix) "$parentId:$innerId" else "${type}_$parentId:$innerId"
            }
        }
    }

    /**
     * Takes the element type from p.d and the id attribute from the current XmlReader.
     */
    constructor(p: KmlParseContext, parent: Placemark?) : this (
            p.d as String,
            (p.e as XmlReader).getAttribute("id", false),
            parent
    )

    fun buildBalloonHtml(): String {
        // prepare data
        val text = description
        var exData: String? = null
        val extended = extendedData
        if (extended != null) {
            val items = extended.items
            if (!items.isEmpty()) {
                val sb = StringBuilder("<tr><td><table width=\"100%\">")
                for (item in items) {
                    var value = item.value
                    if (value != null) {
                        // Values may hold text|target: the part before the first '|' is the link
                        // text and the rest is the target. Without a '|', both are the whole
                        // value.
                        val index = value.indexOf("|")
                        val link = if (index >= 0) value.substring(index + 1) else value
                        val linkText = escapeHtml(if (index >= 0) value.substring(0, index) else value)
                        if (!StringUtils.isValidUrl(link)) {
                            // link values using the locus-actions scheme
                            var scheme = "locus-actions://"
                            if (!"locus-actions://".endsWith("://")) {
                                scheme = "locus-actions://" + "://"
                            }
                            val trimmed = link.trim()
                            if (trimmed.startsWith(scheme, ignoreCase = true)
                                    && trimmed.length > scheme.length
                                    && !trimmed.contains(' ')) {
                                value = ViewUtils.createLinkHtml(linkText, escapeHtml(link))
                            } else {
                                value = escapeHtml(value)
                            }
                        } else {
                            value = ViewUtils.createLinkHtml(linkText, escapeHtml(link))
                        }
                    }
                    // The label falls back from displayName to name to empty, and a null value
                    // leaves the second cell empty.
                    val label = item.displayName ?: item.name ?: ""
                    sb.append("<tr><td align=\"left\" valign=\"center\"><small><b>")
                            .append(escapeHtml(label))
                            .append("</b></small></td><td align=\"center\" valign=\"center\">")
                            .append(value ?: "")
                    sb.append("</td></tr>\n")
                }
                exData = sb.append("</table></td></tr>").toString()
            }
        }

        // construct HTML
        return if (StringUtils.isNotEmpty(exData)) {
            text + "<br />" + exData
        } else {
            text
        }
    }

    /**
     * Replaces the five HTML-special characters with entities, so values appear as text rather
     * than as markup.
     */
    private fun escapeHtml(text: String): String {
        val out = StringBuilder(text.length)
        for (ch in text) {
            when (ch) {
                '<' -> out.append("&lt;")
                '>' -> out.append("&gt;")
                '&' -> out.append("&amp;")
                '"' -> out.append("&quot;")
                '\'' -> out.append("&#39;")
                else -> out.append(ch)
            }
        }
        return out.toString()
    }

    /**
     * Returns the first non-empty name going up the parent chain, or null when none has one.
     */
    fun getName(): String? {
        if (StringUtils.isNotEmpty(name)) {
            return name
        } else if (parent != null) {
            return parent.getName()
        }
        return null
    }

    /**
     * Tag names are matched ignoring case, and the method returns true when the tag was consumed.
     * Repeated name, description, time stamp, styleUrl, region or extended data tags replace
     * earlier values.
     */
    fun parseElement(name: String, inputP: KmlParseContext): Boolean {
        if (name.equals("name", ignoreCase = true)) {
            this.name = (inputP.e as XmlReader).readText()
        } else if (name.equals("description", ignoreCase = true)) {
            description = (inputP.e as XmlReader).getInnerXml(
                    "description")
        } else if (name.equals("TimeStamp", ignoreCase = true) ||
                name.equals("gx:TimeStamp", ignoreCase = true)) {
            // TimeStamp and gx:TimeStamp both fill one TimeStampData through the reader's filtered
            // parse.
            val tsElement = TimeStampData(inputP)
            (inputP.e as XmlReader).parseFiltered(
                    CompositeLambda(20, inputP, tsElement) as (String) -> Boolean,
                        MiscActionHandler(5) as (String) -> Boolean)
            this.timeStamp = tsElement
        } else if (name.equals("styleUrl", ignoreCase = true)) {
            styleUrl = (inputP.e as XmlReader).readText()
        } else if (name.equals("Region", ignoreCase = true)) {
            val r = BufferPair()
            (inputP.e as XmlReader).parseChildren("Region", r, MenuContent(25) as (XmlReader, Any?, String) -> Unit)
            this.region = r
        } else if (name.equals("ExtendedData", ignoreCase = true)) {
            val ex = LocusItemSplitter(1)
            // One holder is shared by both handlers below, so each sees the other's writes.
            val errorStr = ObjectRef<Any?>()
            (inputP.e as XmlReader).parseFiltered(
                ExtendedDataHandler(
                    6,
                    errorStr, inputP, ex),
                    CompositeLambda(18, errorStr, ex) as (String) -> Boolean)
            this.extendedData = ex
        } else if (name.equals("Style", ignoreCase = true) ||
                name.equals("StyleMap", ignoreCase = true)) {
            var sb: KmlStyleBase? = null
            if (name.equals("Style", ignoreCase = true)) {
                val style = KmlStyle(inputP)
                (inputP.e as XmlReader).parseChildren("Style", style,
                        KmlTagParser(inputP, 6) as (XmlReader, Any?, String) -> Unit)
                sb = style
            } else if (name.equals("StyleMap", ignoreCase = true)) {
                val style = KmlStyleList(inputP)
                // Starts empty before the children are parsed.
                style.items = ArrayList<Any?>()
                (inputP.e as XmlReader).parseChildren("StyleMap", style,
                    KmlTagParser(inputP, 7) as (XmlReader, Any?, String) -> Unit)
                sb = style
            }
            if (sb != null) {
                styles.add(sb)
            }
        } else {
            return false
        }
        return true
    }
}
