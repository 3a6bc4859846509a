package tools

import app.map.util.LocusUtils

/**
 * Appends the image [src] (with its [title] and [description], when given) to the HTML page
 * [builder], as LocusUtils.appendImageHtml does; false when [src] is empty and nothing was added.
 */
fun appendImage(builder: StringBuilder, title: String?, description: String?, src: String?): Boolean =
    LocusUtils.appendImageHtml(builder, title, description, src)
