package app.text

import app.connectivity.StringUtils

/*
 * Kotlin extension forms of the project's text checks (app.connectivity.StringUtils).
 */

/** True when the text is not null and has at least one character. */
fun CharSequence?.hasContent(): Boolean = StringUtils.isNotEmpty(this)

/** True when the text holds at least one character that is not whitespace. */
fun CharSequence?.hasText(): Boolean = StringUtils.hasText(this)

/** True for a text that starts with an http:// or https:// scheme. */
fun CharSequence?.isWebLink(): Boolean = StringUtils.isUrl(this)
