/*
 * Holds one of two callbacks, chosen by which constructor is used. With items first, it renders
 * table rows into a builder's buffer, one row per item. Each row pairs the item, as a bold
 * right-aligned label, with the value at the same index, whose web links become anchors. With
 * values first, it acts as a filter that adds each layer whose name equals values[1] to items.
 * Both modes return Unit and work only by changing the given buffer or list.
 */
package wms

import app.net2.Align
import app.net2.BuilderHolder
import app.net2.HtmlUtils
import app.map.layers.OnlineMapLayer
import pointer.PointerUtils
import app.util13.AppUtils

class FeatureRowFunction : Function1<Any?, Any?> {

    val mode: Int
    val values: List<String>
    val items: ArrayList<Any?>

    /**
     * Argument order alone selects the mode: items then values gives row rendering (mode 0).
     */
    constructor(items: ArrayList<Any?>, values: List<String>) {
        this.mode = 0
        this.items = items
        this.values = values
    }

    /**
     * Values then items gives layer collection (mode 1); values needs at least two entries, since
     * index 1 is read.
     */
    constructor(values: List<String>, items: ArrayList<Any?>) {
        this.mode = 1
        this.values = values
        this.items = items
    }

    override fun invoke(p1: Any?): Any? {
        if (mode != 0) {
            // collect layers whose name matches the requested one
            val layer = p1 as OnlineMapLayer
            if (layer.name == values[1]) {
                items.add(layer)
            }
            return Unit
        }
        val holder = p1 as BuilderHolder
        val b = holder.builder

        // values must hold at least as many entries as items, and each item must be a String. An
        // empty value skips its row entirely.
        for (i in items.indices) {
            var value = values[i]
            if (value.isNotEmpty()) {
                val item = items[i] as String
                val escapedItem = AppUtils.escapeXmlText(item)

                // A whitespace-only value skips link handling and is written as it is.
                if (!value.isBlank()) {
                    // turn recognized links in the value into anchors, escape the rest
                    val linkBuilder = StringBuilder()
                    val matcherSet = HtmlUtils.tokenizerLazy.value
                    val iterator = as0.a_2(matcherSet, value)
                    var lastEnd = 0
                    while (iterator.hasNext()) {
                        val link = iterator.next() as bs0.a_2
                        val start = link.b
                        val end = link.c
                        linkBuilder.append(AppUtils.escapeXmlText(value.substring(lastEnd, start)))
                        val rawUrl = value.substring(link.b, end)
                        val url = if (link.a === as0.c_2.WWW) "https://$rawUrl" else rawUrl
                        // Tokens that do not end up as http or https URLs stay as escaped plain
                        // text, so no other scheme becomes a link.
                        if (!url.startsWith("http://", true) &&
                            !url.startsWith("https://", true)
                        ) {
                            linkBuilder.append(AppUtils.escapeXmlText(rawUrl))
                        } else {
                            linkBuilder.append("<a href=\"")
                            linkBuilder.append(AppUtils.escapeXmlText(url))
                            linkBuilder.append("\">")
                            linkBuilder.append(AppUtils.escapeXmlText(rawUrl))
                            linkBuilder.append("</a>")
                        }
                        lastEnd = end
                    }
                    // Text after the last token, or the whole value when there are no tokens, is
                    // escaped and appended.
                    linkBuilder.append(AppUtils.escapeXmlText(value.substring(lastEnd)))
                    value = linkBuilder.toString()
                }

                val align = Align.LEFT
                val sb = b.buffer
                // The label cell takes 30% of the width and the value cell 70%. The value is
                // appended without further escaping, because it was already escaped and linked
                // above.
                PointerUtils.appendStrings(
                    sb,
                    "<tr>",
                    "<td width=\"30%\" align=\"right\" valign=\"center\"><small><b>",
                    escapedItem,
                    "</b></small></td>"
                )
                PointerUtils.appendStrings(
                    sb.append("<td width=\"70%\" align=\"")
                        .append(align.value)
                        .append("\" valign=\"center\"")
                        .append(" style=\"")
                        .append("padding-left: 8px;")
                        .append(" ")
                        .append("word-break: break-word;")
                        .append("\""),
                    ">",
                    value,
                    "</td>",
                    "</tr>\n"
                )
            }
        }
        return Unit
    }
}
