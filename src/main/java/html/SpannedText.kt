@file:JvmName("SpannedText")

package html

import android.text.Spanned
import app.net2.HtmlUtils

/**
 * This HTML text (a news feed item's description, for example) as styled text, rendered as it is
 * by [HtmlUtils.fromHtml] (legacy mode, no images).
 */
fun String.toSpannedText(): Spanned = HtmlUtils.fromHtml(this)
