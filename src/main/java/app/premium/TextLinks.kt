package app.premium

import app.context.ResourceUtils
import app.ui6.TextBuilder

/**
 * Appends the string resource [text] as a link to the web page [link]: in the theme's primary
 * color and underlined, with no separator.
 */
fun TextBuilder.withLinkWeb(text: Int, link: String) {
    // mask: default color (primary for a link), size and weight, underline for a link, no separator
    TextBuilder.appendStyled(this, ResourceUtils.getStringRes(text), link, 0L, 0L, null, "", 4 or 8 or 16 or 128 or 256)
}
