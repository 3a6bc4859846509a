@file:JvmName("SpannedDefault")

package text

import android.text.Spanned
import app.net2.HtmlUtils

/**
 * This HTML text as styled text, in the default (legacy) mode of [HtmlUtils.fromHtml].
 */
fun String.toSpannedDefault(): Spanned = HtmlUtils.fromHtml(this)
