package gallery

import android.text.TextUtils

/**
 * Append one image of an offline geocache gallery as HTML: its [name] in bold, the
 * [description] when there is one, then the image itself, loaded from [fileName] relative to the
 * gallery page.
 */
fun StringBuilder.appendHtmlImage(name: String, description: String, fileName: String) {
    append("<b>").append(TextUtils.htmlEncode(name)).append("</b><br />")
    if (description.isNotBlank()) {
        append(TextUtils.htmlEncode(description)).append("<br />")
    }
    append("<img src=\"").append(TextUtils.htmlEncode(fileName)).append("\" /><br /><br />")
}
