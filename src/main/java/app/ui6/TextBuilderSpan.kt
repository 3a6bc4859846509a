package app.ui6

/**
 * Kotlin form of the static [TextBuilder.appendSpan], as Kotlin callers write it:
 * `builder.appendSpan(R.string.x, arrayOf(), colors.primary, separator = null)`. The string
 * resource [spanId] is formatted with [children] and drawn in [color] (a packed Color value, as
 * ColorScheme holds it); weight, baseline shift and decoration keep appendSpan's defaults.
 * [separator] goes before it (null or "" adds none); like every appender, the separator is left
 * out while the text is still empty.
 */
fun TextBuilder.appendSpan(spanId: Int, children: Array<AnnotatedText>, color: Long, separator: String? = "") {
    if (!separator.isNullOrEmpty() && text.length() > 0) {
        append(AnnotatedText(separator), "")
    }
    TextBuilder.appendSpan(this, spanId, children, color, null, null, 8 or 16 or 32 or 64 or 128 or 256)
}
